/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.connection.NotificationListener: receives the device's notifications. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Receives the messages the device sends outside any scenario.
 */
public interface NotificationListener {

    void btsNotificationReceived(BtsMessage message);
}
