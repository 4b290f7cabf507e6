/*
 * Holds the connection, AntennaSelector callback and antenna id for one status read. start passes
 * them to a new AntennaStatusTask, which sends the request and reports through the callback. The
 * fields are package-private because the task reads them directly. start sets running and the
 * task's cleanup clears it, so start throws IllegalStateException while it is still set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Antenna status reading scenario.
 */
public class AntennaStatusScenario implements Scenario {

    /**
     * Read directly by AntennaStatusTask during execute and cleanup.
     */
    BtsConnection connection;
    AntennaSelector callback;
    int antennaId;

    /**
     * @param connection
     *            connection to use
     * @param callback
     *            callback to use
     * @param antennaId
     *            antenna id to monitor
     */
    public AntennaStatusScenario(BtsConnection connection, AntennaSelector callback, int antennaId) {
        this.connection = connection;
        this.callback = callback;
        this.antennaId = antennaId;
    }

    /**
     * @param connection
     *            connection to use
     * @param callback
     *            callback to use
     * @param antennaId
     *            antenna id to monitor
     */
    public AntennaStatusScenario(BtsConnection connection, AntennaSelector callback, int antennaId, MessageTarget deviceType) {
        // The field initializers run in the delegated constructor, so this assignment replaces the
        // BTS default.
        this(connection, callback, antennaId);
        this.deviceType = deviceType;
    }
    
    boolean running = false;
    /**
     * Read by the task when it builds the AntennaStatusRequest.
     */
    MessageTarget deviceType = MessageTarget.BTS;
    Logger log = Logger.getLogger(getClass());

    private static final String MESSAGE = decode("");

    /**
     * Restores a text that is kept in scrambled form.
     */
    private static String decode(String scrambled) {
        // XORs each character with one of five masks, chosen by index modulo 5; for example, index
        // 9 gives 9 % 5 = 4, mask 103.
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        // Guard against a second run before cleanup resets running.
        if (running) {
            throw new IllegalStateException(MESSAGE);                
        }
        running = true;
        
        // A new task per start, so each run gets its own scenario id field.
        WorkerThread worker = new AntennaStatusTask(this);
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean stop() {
        // Returns true without touching any running worker.
        return true;
    }

    /**
     * @see #deviceType
     */
    public MessageTarget getDeviceType() {
        return deviceType;
    }

    /**
     * @see #deviceType
     */
    public void setDeviceType(MessageTarget deviceType) {
        this.deviceType = deviceType;
    }

}
