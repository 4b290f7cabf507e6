/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.connection.BtsConnection: the connection to one base station. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A connection to one base station. Each exchange runs in a scenario: a transaction id from
 * {@link #createScenario()} under which requests are sent and replies are queued.
 */
public interface BtsConnection {

    /**
     * @return a new transaction id, greater than 0
     */
    int createScenario();

    /**
     * Drops the scenario and the replies queued for it.
     */
    void deleteScenario(int scenarioId);

    /**
     * Makes a waiting (or the next) {@link #receiveFromBTS(int)} of the scenario return null.
     */
    void interruptScenario(int scenarioId);

    /**
     * @return whether the message could be written to the device
     */
    boolean sendToBTS(BtsMessage message);

    /**
     * Waits for the next reply of the scenario.
     */
    BtsMessage receiveFromBTS(int scenarioId);

    /**
     * Waits for the next reply of the scenario at most the given milliseconds (<= 0: waits).
     *
     * @return the reply, or null on timeout or interruption
     */
    BtsMessage receiveFromBTS(int scenarioId, long timeout);

    /**
     * Drops the replies queued for the scenario.
     */
    void clearPreviousResponse(int scenarioId);

    void subscribeNotification(NotificationListener listener);

    void unsubscribeNotification(NotificationListener listener);

    void addConnectionInfoListener(ConnectionInfoAdapter listener);

    void removeConnectionInfoListener(ConnectionInfoAdapter listener);

    /**
     * Adds a parser that is offered every incoming frame before the built-in decoder.
     */
    void addMessageFactory(MessageParser parser);

    FileTransferFactory getFileTransferFactory();

    /**
     * @return the local address of the connection, or null when not connected
     */
    String getLocalIPAddress();

    boolean isBTSConnected();

    int getBTSId();

    void setBTSId(int btsId);
}
