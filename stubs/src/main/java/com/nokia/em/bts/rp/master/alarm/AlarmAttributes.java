/* Replacement for the outside framework class com.nokia.em.bts.rp.master.alarm.AlarmAttributes: the extra attributes of an alarm. */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Extra attributes of an {@link Alarm}. The library sets none.
 */
public class AlarmAttributes {
}
