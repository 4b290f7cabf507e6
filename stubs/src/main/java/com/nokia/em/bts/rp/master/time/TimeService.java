/* Replacement for the outside framework class com.nokia.em.bts.rp.master.time.TimeService: an opaque service handed out by MasterControl. */
package com.nokia.em.bts.rp.master.time;

/**
 * The time service. The library only hands it on.
 */
public class TimeService {
}
