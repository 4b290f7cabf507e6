/*
 * Performs a BooleanStateMessage exchange for its owning RetryResetScenario on a worker thread,
 * carrying the owner's option and destination. Each pass of the loop obtains a fresh scenario id,
 * sends the message and waits for the reply. Only an unsuccessful ResultMessage leads to another
 * pass, after a 10 second pause. The attempt counter is the owner's retryCount, shared across
 * passes. cleanup sets it back to zero together with running, so the next start() begins a full
 * set of attempts.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BooleanStateMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * @see ResetScenario
 */
class RetryResetTask extends WorkerThread {

    final RetryResetScenario owner;
    int scenarioId;

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * @param owner the scenario this task runs for
     */
    RetryResetTask(RetryResetScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {
        boolean retryMode = ResetScenario.retryMode; 
    	if (CoreAssetFactory.isSnapshotMode()) {
    		owner.logger.debug(STRINGS[1]);
			owner.listener.reportFailure(85);  
			return true;  
        }
        while(true) {
           // If the counter is already above 2 on entry, the task returns without any listener
           // call.
           if (owner.retryCount > 2) {
              return true;
           }
           // Create a reset scenario using the connection
           scenarioId = owner.connection.createScenario();

           // Create a new reset message for this scenario
           BooleanStateMessage resetMsg = new BooleanStateMessage(scenarioId, owner.option, owner.destination);

           // Send the reset request and wait for response
           owner.connection.sendToBTS(resetMsg);
           // Each attempt waits up to 480000 ms, so three attempts with two pauses can take about
           // 24 minutes 20 seconds.
           BtsMessage msg = owner.connection.receiveFromBTS(scenarioId, 480000L);

           /*
           * Parse BTS response and send back result
           */
           if (msg instanceof ResultMessage) {
              ResultMessage result = (ResultMessage)msg;

                // Trace: the first failure makes retryCount 1 and the second makes it 2, each
                // followed by a pause and a new pass; the third makes it 3, which exceeds 2, so
                // that attempt's result code is reported.
                if(!result.isSuccessful()) {
                    // Failure: report after too many attempts, otherwise wait and retry
		    owner.retryCount++;
                    if (owner.retryCount > 2) { 
                    	owner.listener.reportFailure(result.getResultCode());
                        return true; 
                    }
                    // An interrupt only cuts the pause short; it is logged and the next attempt
                    // still runs.
                    try {
                       Thread.sleep(10 * 1000);
                       continue;
                    } catch (InterruptedException e) {
                       owner.logger.debug(STRINGS[4],e);
                       continue; 
                    }
                }
                // Success
                owner.listener.reportSuccess();
                return true;   

            }
            // ErrorMessage, unexpected reply types and null are reported at once and never
            // retried.
            if (msg instanceof ErrorMessage) {
            //SW Error
            owner.listener.reportFailure(68);
            return true;
            }
            if (msg != null) {
                owner.logger.debug(STRINGS[0] + msg.getClass() + 
                		STRINGS[3]);
                if (retryMode) {
                	   owner.logger.debug(STRINGS[2]);
                }

            } else {
                owner.logger.debug(STRINGS[2]);
            }
            owner.listener.reportFailure(28);
            return true;
        }
    }

    @Override
    protected void cleanup() {
        // scenarioId holds the id from the latest attempt only.
        owner.connection.deleteScenario(scenarioId);
        try {
            super.cleanup();
        } catch (Exception e) {
            owner.logger.error(STRINGS[5], e);
        }

        owner.retryCount = 0;
        owner.running = false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        // XORs each char with one of five keys cycling by index modulo 5; the empty check keeps
        // the do-while from touching an empty array.
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
