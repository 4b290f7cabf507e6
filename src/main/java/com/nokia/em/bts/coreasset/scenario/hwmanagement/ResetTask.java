/*
 * Carries out one reset request for a ResetScenario on a worker thread, through that scenario's
 * package-private fields. execute opens a scenario id, sends a ResetMessage with the reset flag,
 * identifier and target, waits for the reply and maps it to a callback. cleanup deletes the id and
 * clears started. execute returns null on every path. A null reply after stop has set interrupted
 * produces no callback at all.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ResetTask extends WorkerThread {

    final ResetScenario scenario;

    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    ResetTask(ResetScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {
        // Snapshot mode reports code 85 without opening a scenario or sending anything.
        if(CoreAssetFactory.isSnapshotMode()){
            scenario.logger.debug(MESSAGES[0]);

            scenario.callback.onFailure(85);

            return null;
        }
        scenario.scenarioId = scenario.connection.createScenario();

        ResetMessage request = new ResetMessage(scenario.scenarioId, scenario.reset, scenario.identifier, scenario.target);

        scenario.connection.sendToBTS(request);

        // The wait limit is 2 * 60000 = 120000, twice what ConfigScenario passes.
        BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId, 2 * 60000L);

        if (response instanceof ResultMessage) {

            ResultMessage resultMessage = (ResultMessage) response;

            if (resultMessage.isSuccessful()) {

                scenario.logger.debug(MESSAGES[1]);

                scenario.callback.onSuccess();

                return null;
            }

            // A failed ResultMessage forwards its own result code, which is also appended to the
            // debug log line.
            int n = resultMessage.getResultCode();

            scenario.logger.debug(MESSAGES[5] + n);

            scenario.callback.onFailure(n);
            return null;
        }

        // An ErrorMessage always maps to 68 and a reply of any other type to 28, the same codes
        // ConfigScenario uses.
        if (response instanceof ErrorMessage) {

            scenario.logger.error(MESSAGES[4]);

            scenario.callback.onFailure(68);
            return null;
        }

        if (response == null) {

            // With interrupted set, the run ends with no callback; otherwise a null reply reports
            // 87.
            if (scenario.interrupted) {
                scenario.logger.debug(MESSAGES[6]);
                return null;
            }
            scenario.logger.debug(MESSAGES[2]);

            scenario.callback.onFailure(87);

            return null;
        }

        scenario.logger.error(MESSAGES[3]);

        scenario.callback.onFailure(28);

        return null;
    }

    @Override
    protected void cleanup() {

        scenario.connection.deleteScenario(scenario.scenarioId);

        // Clearing started lets ResetScenario.start run again and makes a later stop skip
        // interruptScenario.
        scenario.started = false;
    }

    // Strings are stored XOR-encoded in the class file
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5; index 3 and index 8
        // both get key 15.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
