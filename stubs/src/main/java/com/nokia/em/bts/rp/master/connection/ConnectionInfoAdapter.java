/* Replacement for the outside framework class com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter: an empty listener for connection events. */
package com.nokia.em.bts.rp.master.connection;

/**
 * A listener for connection events with empty callbacks, to be extended.
 */
public class ConnectionInfoAdapter {

    /**
     * Called for a connection event; does nothing.
     */
    public void run() {
    }
}
