/*
 * Runs one hardware-selection exchange with the BTS and reports the outcome to an HwSelection
 * reporter. start() allows only one run and hands this object to an ActivateTask. execute() opens
 * a scenario on the connection, sends an HwSelectionRequest built from the scenario id, mode and
 * deviceType, and waits for one reply. It deletes the scenario and then picks a reporter callback
 * and failure code from the reply's type.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwSelectionRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelection.HwSelectionMode;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import org.apache.log4j.Logger;

public class HardwareScenario implements Scenario {
    private BtsConnection connection;
    private int scenarioId;
    private HwSelection reporter;
    private Logger logger = Logger.getLogger(getClass());
	private HwSelectionMode mode;
    /**
     * Defaults to BTS; the four-argument constructor or setDeviceType replaces it, and execute()
     * reads it when building the request.
     */
    private MessageTarget deviceType = MessageTarget.BTS;

    public HardwareScenario(BtsConnection connection, HwSelection reporter,
            HwSelectionMode mode) {
        this.connection = connection;
        this.reporter = reporter;
        this.mode = mode;
    }
    
    public HardwareScenario(BtsConnection connection, HwSelection reporter,
            HwSelectionMode mode, MessageTarget deviceType) {
        this(connection, reporter, mode);
        this.deviceType = deviceType;
    }

	@Override
	public void start() {
		// Nothing in this class clears started, so a second start() on the same instance throws.
		if (started)
			throw new IllegalStateException(messages[0]);
		started = true;
		new ActivateTask(this).start();
	}

    boolean started;
	@Override
	public boolean stop() { return true; }
	
	protected Object execute() {
		// Each handled branch below returns early only when this shared flag is zero; every return
		// in this method gives Boolean true.
		int flag = HwSelectionMode.controlFlowFlag;
		
		if (CoreAssetFactory.isSnapshotMode()) {
	        logger.debug(messages[3]);
	        reporter.onFailure(85);
	        return Boolean.valueOf(true);
	    }
	
	    // The id ties the request to its reply; it is deleted right after the reply arrives and
	    // before the reply is inspected, so no branch below leaves the scenario open.
	    scenarioId = connection.createScenario();
	    HwSelectionRequest message = new HwSelectionRequest(scenarioId, mode, deviceType);
	    connection.sendToBTS(message);
	    // 60000L is passed as the wait limit; a null result is reported as failure code 87 below.
	    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
	    connection.deleteScenario(scenarioId);
	    if (response instanceof ResultMessage) {
	        ResultMessage resp = (ResultMessage) response;
	        if (resp.isSuccessful()) {
	            logger.debug(messages[1]);
	            reporter.onSuccess();
	            if (flag == 0) return Boolean.valueOf(true);
	        }
	        // An unsuccessful result forwards the BTS's own result code to the reporter, while an
	        // ErrorMessage maps to 68 and any other reply type to 28.
	        logger.debug(messages[4]);
	        reporter.onFailure(resp.getResultCode());
	        if (flag == 0) return Boolean.valueOf(true);
	    }
	    if (response instanceof ErrorMessage) {
	        logger.debug(messages[6]);
	        reporter.onFailure(68);
	        if (flag == 0) return Boolean.valueOf(true);
	    }
	    if (response == null) {
	        logger.error(messages[5]);
	        reporter.onFailure(87);
	        if (flag == 0) return Boolean.valueOf(true);
	    }
	    logger.error(messages[2]);
	    reporter.onFailure(28);
	    return Boolean.valueOf(true);
	}

    public MessageTarget getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MessageTarget deviceType) {
        this.deviceType = deviceType;
    }

    private static final String[] messages;

    static {
        // Each entry goes through decode once when the class loads; the indexes into messages are
        // fixed by the log calls in execute().
        String[] encoded = {"", "", "", "", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String encoded) {
        // The do-while body runs before its test, so a zero-length input must return here to avoid
        // reading chars[0].
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key depends on position modulo 5: index 7 gives 7 % 5 = 2 and uses key 9, and
            // index 10 wraps back to key 1.
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
