/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.time.TimeZoneListener: the caller's listener of time zone changes. */
package com.nokia.em.bts.rp.master.time;

/**
 * Listener of the device's time zone changes. The library only hands it on.
 */
public interface TimeZoneListener {
}
