/*
 * Holds the state of one hardware request run against the BTS and lets callers start and stop it.
 * start() marks the runner running, clears interrupted and launches a ScenarioTask. The task reads
 * these package-private fields directly and reports to the HwDescriptor callback, and
 * ScenarioTask.cleanup clears running again. stop() marks the run as interrupted and asks the
 * connection to interrupt the current scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {
	BtsConnection connection;
    HwDescriptor callback;
    MessageTarget deviceType = MessageTarget.BTS;
    boolean running;
    int scenarioId;
    boolean repeat;
    Logger logger = Logger.getLogger(getClass());
    /**
     * Lets ScenarioTask tell a reply lost to stop() apart from one that never came; start() resets
     * it for each run.
     */
    boolean interrupted;

    public ScenarioRunner(BtsConnection connection, HwDescriptor callback,
            boolean repeat) {
        this.connection = connection;
        this.callback = callback;
        this.repeat = repeat;
        this.running = false;
    }
    
    public ScenarioRunner(BtsConnection connection, HwDescriptor callback,
            boolean repeat, MessageTarget deviceType) {
        this(connection, callback, repeat);
        this.deviceType = deviceType;
    }
    
    @Override
    public void start() {
        if (running) throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
        running = true;
        interrupted = false;
        new ScenarioTask(this).start();
    }
    
    @Override
    public boolean stop() {
        if (running) {
            // Set before interruptScenario so that the task, on seeing a null reply, finds it
            // already true and skips the error callback.
            interrupted = true;
        	connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    private static final String ALREADY_STARTED_MESSAGE;

    static {
        ALREADY_STARTED_MESSAGE = decode("");
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String encoded) {
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key for index i is chosen by i % 5, so index 6 uses the same key 112 as index 1.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
