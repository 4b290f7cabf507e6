/*
 * Holds the connection, status reporter, request flag and target mode for one BTS scenario run,
 * and starts that run on a separate worker thread. start() sets started and hands this object to a
 * ScenarioTask, which reads these package-private fields directly. That task's cleanup clears
 * started and retryCount, so a second start() succeeds only after that cleanup. stop() only logs
 * and returns true.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class BtsScenario implements Scenario {
    
    /**
     * BTS Connection
     */
    BtsConnection connection;
    
    BtsTestGroupSpec statusReporter;
    
    Boolean requestFlag;
    
    public BtsScenario(BtsConnection connection, 
            BtsTestGroupSpec statusReporter,
            Boolean requestFlag) {
        logger =Logger.getLogger(getClass());
        this.connection = connection;
        this.requestFlag = requestFlag;
        this.statusReporter = statusReporter;
    }
    
    public BtsScenario(BtsConnection connection, 
            BtsTestGroupSpec statusReporter,
            Boolean requestFlag,MessageTarget btsMode) {
        // Delegates first so the logger and other fields are set before the mode replaces the BTS
        // default.
        this(connection, statusReporter, requestFlag);
        this.btsMode = btsMode;        
    }
    
    boolean started = false;
    /**
     * Log4j
     */
    Logger logger;
    /**
     * Default target when the three-argument constructor is used.
     */
    MessageTarget btsMode = MessageTarget.BTS;
    /**
     * Owned by ScenarioTask, which counts unsuccessful results here and sets it back to zero in
     * cleanup.
     */
    int retryCount = 0;

	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR obfuscation of the string table.
	 */
	private static String decode(String value) {
		// Each character is XORed with a key picked by its position modulo 5, so positions 0, 5
		// and 10 share a key; an empty input gives an empty string.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start() {

		// Rejects a second start while a run is still pending, because only ScenarioTask.cleanup
		// clears started.
		if (started) {
			throw new IllegalStateException(strings[1]);
		}

		started = true;

		WorkerThread task = new ScenarioTask(this);
		task.start();
	}
    
    @Override
    public boolean stop() {
        logger.debug(strings[0]);
        return true;
    }

    /**
	 * @return the btsMode
	 */
	public MessageTarget getBtsMode() {
		return btsMode;
	}

	/**
	 * @param btsMode the btsMode to set
	 */
	public void setBtsMode(MessageTarget btsMode) {
		this.btsMode = btsMode;
	}

}
