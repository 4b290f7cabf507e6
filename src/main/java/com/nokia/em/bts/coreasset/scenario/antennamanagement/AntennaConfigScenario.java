/*
 * Holds one antenna's gain and tilt settings, and start hands them to a new AntennaConfigTask
 * worker, which calls runScenario. runScenario opens a scenario on the BTS connection and sends an
 * AntennaConfigRequest. It then reads the reply for that scenario id and reports either success or
 * an error code to the AntennaSelector. start sets the running flag and the task's cleanup clears
 * it, so start throws while an earlier run has not been cleaned up. The message texts are built by
 * decode when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Antenna parameter configure scenario.
 */
public class AntennaConfigScenario implements Scenario {
    
    private int antennaId;
    private float gain;
    private float tilt;
    /**
     * Package-private because AntennaConfigTask.cleanup reads it to delete the scenario.
     */
    BtsConnection connection;
    private AntennaSelector selector;
    
    public AntennaConfigScenario(BtsConnection connection, AntennaSelector selector, int antennaId, float gain, float tilt) {
        this.connection = connection;
        this.selector = selector;
        this.antennaId = antennaId;
        this.gain = gain;
        this.tilt = tilt;
    }

    /**
     * The field initializers run inside the delegated constructor, so this assignment replaces the
     * BTS default.
     */
    public AntennaConfigScenario(BtsConnection connection, AntennaSelector selector, int antennaId, float gain, float tilt, MessageTarget deviceType) {
        this(connection, selector, antennaId, gain, tilt);
        this.deviceType = deviceType;
    }
    
    /**
     * running, log and scenarioId are package-private because AntennaConfigTask reads or resets
     * them directly.
     */
    boolean running = false;
    Logger log = Logger.getLogger(getClass());
    /**
     * Set by runScenario before the request is sent. The standalone path leaves it unset, so
     * cleanup then deletes whatever value it holds, which is 0 on a first run.
     */
    int scenarioId;

    /**
     * Target passed into every AntennaConfigRequest.
     */
    private MessageTarget deviceType = MessageTarget.BTS;

    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a text that is kept in scrambled form.
     */
    private static String decode(String scrambled) {
        // XORs each character with one of five masks, chosen by its index modulo 5. XOR undoes
        // itself, so applying the same masks restores the text.
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Example: index 7 gives 7 % 5 = 2, so that character is XORed with 5, and index 5
            // wraps back to mask 63.
            switch (index % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the pooled instance for equal text.
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        // Refuses a second start until the task's cleanup has reset running.
        if (running) {
            throw new IllegalStateException(MESSAGES[6]);                
        }
        running = true;
        
        // Each start creates a new worker, and all workers share this scenario's fields.
        WorkerThread worker = new AntennaConfigTask(this);
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean stop() {
        // Returns true and has no other effect.
        return true;
    }

    /**
     * Antenna configure procedure content.
     */
    protected Object runScenario() {
        // In standalone mode no BTS traffic happens, and the selector receives error code 85 at
        // once.
        if (CoreAssetFactory.isStandalone()) {
            log.debug(MESSAGES[4]);
            selector.reportConfigError(85, antennaId);
            return true;
        }

        // The scenario id must exist before the request is built, because the reply is fetched by
        // that id.
        scenarioId = connection.createScenario();
        AntennaConfigRequest request = new AntennaConfigRequest(scenarioId, antennaId, gain, tilt, deviceType);
        connection.sendToBTS(request);
        BtsMessage response = connection.receiveFromBTS(scenarioId);

        if (response instanceof ResultMessage) {
            ResultMessage res = (ResultMessage) response;
            // A failed result forwards the BTS result code itself, not a fixed code.
            if (!res.isSuccess()) {
                log.debug(MESSAGES[3]);
                selector.reportConfigError(res.getResultCode(), antennaId);
                return true;
            }
            log.debug(MESSAGES[1]);
            selector.reportConfigSuccess(antennaId);
            return true;
        }

        // A reply of another type and a missing reply both end in code 28; only the log text
        // differs.
        if (response != null) {
            log.debug((MESSAGES[0] + response.getClass()) + MESSAGES[5]);
        } else {
            log.debug(MESSAGES[2]);
        }
        selector.reportConfigError(28, antennaId);
        // Every path returns true, and the outcome reaches callers only through the selector.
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
