/*
 * Performs one hardware request for a ScenarioRunner on a worker thread, using the runner's
 * connection, flags and callback as shared state. execute() creates a scenario and sends a
 * HardwareRequest carrying the scenario id, repeat flag and device type. It waits for the reply,
 * turns it into onCompleted or onError with a code, and returns null on every path. cleanup()
 * deletes the scenario and clears the runner's running flag, so scenario removal happens there
 * rather than in execute().
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HardwareRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelection.HwSelectionMode;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioTask extends WorkerThread {
    final ScenarioRunner runner;
    
    ScenarioTask(ScenarioRunner runner) {
        this.runner = runner;
    }
    
    protected Object execute() {
    	// A handled branch below returns early only when this shared flag is zero.
    	int flag = HwSelectionMode.controlFlowFlag;
    	
        if (CoreAssetFactory.isSnapshotMode()) {
            runner.logger.debug(messages[1]);
            runner.callback.onError(85);
            return null;
        }

        // Stored on the runner so stop() can interrupt this exact scenario and cleanup() can
        // delete it.
        runner.scenarioId = runner.connection.createScenario();
        HardwareRequest request = new HardwareRequest(runner.scenarioId, runner.repeat, runner.deviceType);
        runner.connection.sendToBTS(request);
        // Called with no wait limit, unlike the 60000 argument in HardwareScenario; a null reply
        // leads to code 87 unless stop() has set interrupted.
        BtsMessage response = runner.connection.receiveFromBTS(runner.scenarioId);
        if (response instanceof ResultMessage) {
            ResultMessage resp = (ResultMessage) response;
            if (resp.isSuccessful()) {
                runner.logger.debug(messages[2]);
                runner.callback.onCompleted();
                if (flag == 0) return null;
            }
            int code = resp.getResultCode();
            // Logs the BTS result code appended to a fixed prefix and passes the same code to
            // onError.
            runner.logger.debug(new StringBuilder(messages[0]).append(code).toString());
            runner.callback.onError(code);
            if (flag == 0) return null;
        }
        if (response == null) {
            // A null reply after stop() is only logged, and no callback runs.
            if (runner.interrupted) {
                runner.logger.debug(messages[5]);
                if (flag == 0) return null;
            }
            runner.logger.debug(messages[4]);
            runner.callback.onError(87);
            if (flag == 0) return null;
        }
        runner.logger.error(messages[3]);
        runner.callback.onError(28);
        return null;
    }
    
    @Override
    protected void cleanup() {
    	runner.connection.deleteScenario(runner.scenarioId);
    	// Resetting running lets the ScenarioRunner be started again.
    	runner.running = false;
    }

    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String encoded) {
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Same scheme as the other decoders but with its own five keys; index 5 wraps back to
            // key 42.
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
