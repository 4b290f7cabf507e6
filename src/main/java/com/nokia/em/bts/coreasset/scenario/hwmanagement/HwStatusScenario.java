package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * This class implements the Hardware Management Status scenario.<br>
 * This class fulfill the {@link com.nokia.em.bts.coreasset.scenario.Scenario}
 * interface.
 * <br>
 */
public class HwStatusScenario implements Scenario {

    private Logger                      log;

    /** Connection to the BTS. */
    private BtsConnection               connection;

    /** Scenario identification */ 
    private int                         scenarioId;

    /** true if {@link #start()} has been called. For checking in order
     * to throw {@link IllegalStateException} respecting the interface Scenario. */
    boolean                             started;

    /** The callback to be called with execution result. */
    private HwBindingSource             handler;

    /** Request*/
    private HwBinding                   request;

    /** Message target passed to the scenario message. */
    private MessageTarget               origin = MessageTarget.BTS;

    /**
     * HW Manager Status scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param handler callback for scenario result.
     * @param request request sent in the scenario message.
     */
    public HwStatusScenario(BtsConnection connection, HwBindingSource handler,
                              HwBinding request) {

        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.request = request;
    }

    /**
     * HW Manager Status scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param handler callback for scenario result.
     * @param request request sent in the scenario message.
     * @param origin Message target of the scenario.
     */
    public HwStatusScenario(BtsConnection connection, HwBindingSource handler,
            HwBinding request, MessageTarget origin) {

        this(connection, handler, request);
        this.origin = origin;
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     * @throws IllegalStateException if the method is started more than one time.
     */
    @Override
    public void start() throws IllegalStateException {
        if (started) {

            throw new IllegalStateException(STRINGS[0]);
        }
        started = true;
        com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusStartTask updateTask = 
                                        new com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusStartTask(this);
        updateTask.start();
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {

        return true;
    }

    /**
     * Creates and sends {@link com.nokia.em.bts.coreasset.message.ScenarioMessage}.<br>
     * This method is called asynchronoulsy by the {@link com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusStartTask}
     * thread. Should not be called directly.
     *
     * @return Boolean with value <code>true</code> to indicate successful execution.
     */
    protected Object execute() {

        if (CoreAssetFactory.isSnapshotMode()) {
            // When current mode is snapshot mode Status message 
            // is not sent.
            log.debug(STRINGS[2]);
            return Boolean.valueOf(true);
        }

        // Create BTS scenario for sending and receiving messages in context of current scenario.
        scenarioId = connection.createScenario();

        // Create new scenario message with request and sequence number.
        ScenarioMessage message = new ScenarioMessage(scenarioId, request, origin);

        connection.sendToBTS(message);

        // Wait for the result message.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) response;
            if (!resultMessage.isSuccess()) {
                handler.onResult(resultMessage.getResultCode());
            } else {
                handler.onSuccess();
            }

        } else if (response instanceof ErrorMessage) {
            handler.onResult(68);

        } else if (response == null) {
            log.error(STRINGS[1]);
            handler.onResult(87);

        } else {
            log.error(STRINGS[3]);
            handler.onResult(28);
        }

        started = false; // Allows the scenario to be started again.

        // Delete temporary BTS scenario.
        connection.deleteScenario(scenarioId);
        return Boolean.valueOf(true);
    }

    /**
     * Returns the message target of the scenario.
     */
    public MessageTarget getOrigin() {
        return origin;
    }

    /**
     * Sets the message target of the scenario.
     */
    public void setOrigin(MessageTarget origin) {
        this.origin = origin;
    }

    private static final String[] STRINGS;

    static {
        final String str[] = new String[4];

        str[0] = decode("");

        str[1] = decode("");

        str[2] = decode("");

        str[3] = decode("");

        STRINGS = str;
    }

    /**
     * Decodes an encoded string literal.
     */
    private static String decode(String text) {
        if (text.length() == 0) return text;
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
