/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.connection.MessageParser: turns an incoming frame into a message. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Turns the content of an incoming frame into a message.
 */
public interface MessageParser {

    /**
     * @return the message, or null if the parser does not recognise the content
     */
    BtsMessage parseMessage(ConnectionMessage message) throws InstantiationException;
}
