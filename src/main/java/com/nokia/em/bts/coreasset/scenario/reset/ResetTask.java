/*
 * Performs one reset exchange for its owning ResetScenario on a worker thread, reading the owner's
 * connection, listener and logger directly. execute obtains a scenario id from the connection,
 * sends the owner's ResetMessage and waits for the reply under that id. It then turns the reply
 * into exactly one reportSuccess or reportFailure call on the listener. cleanup deletes that
 * scenario id and clears the owner's running flag, which start() checks before launching another
 * task.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * @see ResetScenario
 */
class ResetTask extends WorkerThread {

    final ResetScenario owner;
    int scenarioId;

    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * @param owner the scenario this task runs for
     */
    ResetTask(ResetScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {
        // Read once, so a change to the static flag during this run does not alter which debug
        // lines are written.
        boolean retryMode = ResetScenario.retryMode;

    	// In snapshot mode nothing is sent and failure code 85 is reported at once.
    	if (CoreAssetFactory.isSnapshotMode()) {
    		owner.logger.debug(STRINGS[0]);
			owner.listener.reportFailure(85);  
			return true;  
        }
    	// Create a reset scenario using the connection
            scenarioId = owner.connection.createScenario();

            // Create a new reset message for this scenario
            ResetMessage resetMsg = owner.newMessage(scenarioId);

            // Send the reset request and wait for response
            owner.connection.sendToBTS(resetMsg);
            // Waits up to 480000 ms, that is 8 minutes, for a reply tagged with this scenario id.
            BtsMessage msg = owner.connection.receiveFromBTS(scenarioId, 480000L);

            /*
             * Parse BTS response and send back result
             */
            if (msg instanceof ResultMessage) {
                ResultMessage result = (ResultMessage)msg;

                // An unsuccessful result passes the BTS's own result code on to the listener.
                if(!result.isSuccessful()) {
                    // Failure
                    owner.listener.reportFailure(result.getResultCode());
                    return true;
                }
                // Success
                owner.listener.reportSuccess();
                return true;
            }
            if (msg instanceof ErrorMessage) {
                //SW Error
                owner.listener.reportFailure(68);
                return true;
            }
            // Any other reply type, or null, ends in failure code 28; retryMode adds one more
            // debug line only when a reply of an unexpected type arrived.
            if (msg != null) {
                owner.logger.debug(STRINGS[2] + msg.getClass() + STRINGS[1]);
                if (retryMode) {
                	owner.logger.debug(STRINGS[3]);
                }
            } else {
                owner.logger.debug(STRINGS[3]);
            }
            owner.listener.reportFailure(28);
            return true;
    }

    @Override
    protected void cleanup() {
        // Destroy the scenario from the connection
        owner.connection.deleteScenario(scenarioId);
        // Exceptions from the superclass cleanup are logged and swallowed, so running is still
        // reset and the scenario can be started again.
        try {
            super.cleanup();
        } catch (Exception e) {
            owner.logger.error(STRINGS[4], e);
        }

        // Allow a new scenario to activate
        owner.running = false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        // XORs each char with one of five keys chosen by index modulo 5 and returns the interned
        // result; the empty check above keeps the do-while from indexing an empty array.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
