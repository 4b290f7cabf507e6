/*
 * Sends a reset request carrying a reset flag and an identifier over a base station connection,
 * and reports to a HwFlagSource callback. Its package-private fields are shared with ResetTask,
 * which does the work on a worker thread. start clears interrupted, sets started and launches the
 * task, while stop marks the run interrupted and interrupts the connection scenario. The
 * interrupted flag lets ResetTask stay silent when its wait ends with no reply after a stop.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {

    HwFlagSource callback;
    /**
     * Passed unchanged into the ResetMessage, together with identifier and target.
     */
    boolean reset;
    String identifier;
    MessageTarget target = MessageTarget.BTS;
    
    Logger logger = Logger.getLogger(this.getClass());

    private static final String ALREADY_STARTED_MESSAGE = decode("");

    public ResetScenario(BtsConnection connection, 
                         HwFlagSource callback,
                         boolean reset,
                         String identifier) 
    {
        this.connection = connection;
        this.callback = callback;
        this.reset = reset;
        this.identifier = identifier;
        started = false;
    }
    
    public ResetScenario(BtsConnection connection, 
                         HwFlagSource callback,
                         boolean reset,
                         String identifier,
                         MessageTarget target) {
       
        this(connection, callback, reset, identifier);
        this.target = target;
    }
    
    @Override
    public boolean stop()  {
        try {

            // Only a started run is interrupted; otherwise stop just returns true. interrupted is
            // set before interruptScenario, so ResetTask already sees it if its wait returns null.
            if (started) {
                interrupted = true;
                connection.interruptScenario(scenarioId);
            }
            return true;
        } catch (IllegalStateException e) {
            throw e;
        }
    }


    @Override
    public void start()  {

        try {
            if (started)
                throw new IllegalStateException(ALREADY_STARTED_MESSAGE);

        } catch (IllegalStateException e) {
            throw e;
        }

        started = true;
        // Cleared on every start, so a stop from an earlier run cannot suppress failure reports
        // for this one.
        interrupted = false;

        (new ResetTask(this)).start();
    }

    // Strings are stored XOR-encoded in the class file
    private static String decode(String encoded) {
        // Position-based XOR with five keys of its own; index 9 has remainder 4, so the default
        // key 28 applies.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    BtsConnection connection;
    
    int scenarioId;
    
    /**
     * stop sets this and start resets it; ResetTask reads it only when the reply is null.
     */
    boolean interrupted;

    boolean started;
}
