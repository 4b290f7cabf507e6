package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

/**
 * This class implements the Hardware Management Command scenario.<br>
 * This class fulfill the {@link com.nokia.em.bts.coreasset.scenario.Scenario}
 * interface.
 * <br>
 */
public class HwManagementScenario implements Scenario {

    private Logger                                      log;

    /** Connection to the BTS. */
    private BtsConnection                               connection;

    /** The callback to be called with execution result. */
    private HwCallback                                  listener;

    /** The scenario identification. */
    private int                                         scenarioId;

    /** String description of HW Command used in scenario message. */
    StringBuffer                                        description;

    /** true if {@link #start()} has been called. For checking in order
     * to throw {@link IllegalStateException} respecting the interface Scenario. */
    boolean                                             started;

    /** Message target passed to the scenario request message. */
    private MessageTarget                               origin = MessageTarget.BTS;

    /**
     * HW Manager Command scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param deviceId Identifier of the device.
     * @param resetType Type of the reset, may be null.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, int deviceId, String resetType) {

        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;

        description = new StringBuffer();
        description.append(STRINGS[5]);
        description.append(deviceId);
        description.append(STRINGS[3]);
        if (resetType != null) {
            description.append(STRINGS[4]);
            description.append(XmlEscaper.escape(resetType));
            description.append(STRINGS[0]);
        } else {
            description.append(STRINGS[2]);
            description.append(STRINGS[1]);
        }
    }


    /**
     * HW Manager Command scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param deviceId Identifier of the device.
     * @param resetType Type of the reset, may be null.
     * @param origin Message target of the scenario.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, int deviceId, String resetType, MessageTarget origin) {

        this(connection, listener, deviceId, resetType);
        this.origin = origin;
    }


    /**
     * HW Manager Command scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param deviceId Identifier of the device.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, int deviceId) {

        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;

        description = new StringBuffer();
        description.append(STRINGS[18]);
        description.append(deviceId);
        description.append(STRINGS[17]);
    }

    /**
     * HW Manager Command scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param deviceId Identifier of the device.
     * @param origin Message target of the scenario.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, int deviceId, MessageTarget origin) {

        this(connection, listener, deviceId);
        this.origin = origin;
    }

    /**
     * HW Manager Command system scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param resetType Type of the reset, may be null.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, String resetType) {

        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;

        description = new StringBuffer();
        if (resetType != null) {
            description.append(STRINGS[10]);
            description.append(XmlEscaper.escape(resetType));
            description.append(STRINGS[7]);
        } else {
            description.append(STRINGS[9]);
            description.append(STRINGS[8]);
        }
    }

    /**
     * HW Manager Command system scenario constructor.
     * <br>
     * @param connection Connection to the BTS.
     * @param listener callback for scenario result.
     * @param resetType Type of the reset, may be null.
     * @param origin Message target of the scenario.
     */
    public HwManagementScenario(BtsConnection connection, HwCallback listener, String resetType, MessageTarget origin) {

        this(connection, listener, resetType);
        this.origin = origin;
    }


    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     * @throws IllegalStateException if the method is started more than one time.
     */
    @Override
    public void start() throws IllegalStateException {
        if (started) {

            throw new IllegalStateException(STRINGS[6]);
        }
        started = true;
        StartTask startTask = new StartTask(this);
        startTask.start();
    }


    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {

        return true;
    }

    /**
     * Creates and sends {@link com.nokia.em.bts.coreasset.message.ScenarioRequestMessage}.<br>
     * This method is called asynchronoulsy by the {@link com.nokia.em.bts.coreasset.scenario.hwmanagement.StartTask}
     * thread. Should not be called directly.
     *
     * @return Boolean with value <code>true</code> to indicate successfull execution.
     */
    protected Object execute() {

        if (CoreAssetFactory.isSnapshotMode()) {
            // When current mode is snapshot mode the command is not sent.
            log.debug(STRINGS[11]);
            listener.onResult(85);
            return Boolean.valueOf(true);
        }

        // Create BTS scenario for sending and receiving messages in context of current scenario.
        scenarioId = connection.createScenario();

        // Create new scenario request message with description and sequence number. 
        ScenarioRequestMessage request =
                new ScenarioRequestMessage(scenarioId, description.toString(), origin);

        connection.sendToBTS(request);

        // Wait for the result message.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // Delete temporary BTS scenario.
        connection.deleteScenario(scenarioId);

        if (message instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) message;
            if (resultMessage.isSuccess()) {
                log.debug(STRINGS[12]);
                listener.onSuccess();
            }
            else {
                log.debug(STRINGS[13]);
                listener.onResult(resultMessage.getResultCode());
            }
        } 
        else if (message instanceof ErrorMessage) {
            log.debug(STRINGS[14]);
            listener.onResult(68);
        } 
        else if (message == null) {
            log.error(STRINGS[16]);
            listener.onResult(87);
        } 
        else {
            log.error(STRINGS[15]);
            listener.onResult(28);
        }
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
        final String str[] = new String[19];

        str[0] = decode("");

        str[1] = decode("");

        str[2] = decode("");

        str[3] = decode("");

        str[4] = decode("");

        str[5] = decode("");

        str[6] = decode("");

        str[7] = decode("");

        str[8] = decode("");

        str[9] = decode("");

        str[10] = decode("");

        str[11] = decode("");

        str[12] = decode("");

        str[13] = decode("");

        str[14] = decode("");

        str[15] = decode("");

        str[16] = decode("");

        str[17] = decode("");

        str[18] = decode("");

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
                    key = 44;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
