/*
 * Runs one hardware query on a worker thread for a QueryScenario, reading and writing that
 * scenario's package-private fields. execute opens a scenario id, sends a QueryMessage, waits for
 * the reply and turns it into exactly one handler call. cleanup deletes that id and clears
 * started, so the scenario can be started again. Snapshot mode skips the connection and reports
 * code 85.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.coreasset.message.XmlStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class QueryTask extends WorkerThread {

    final QueryScenario scenario;

    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    QueryTask(QueryScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {

        if(CoreAssetFactory.isSnapshotMode()){

            scenario.logger.debug(MESSAGES[2]);

            scenario.handler.onFailure(85);

            return true;
        }
        scenario.scenarioId = scenario.connection.createScenario();

        QueryMessage request = new QueryMessage(scenario.scenarioId, scenario.target);

        scenario.connection.sendToBTS(request);

        // Unlike the config and reset scenarios, this receive passes no wait limit.
        BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId);

        if (response instanceof XmlStatusMessage) {

            XmlStatusMessage msg = (XmlStatusMessage) response;

            int statusCode = msg.getCode();

            // Only status 36 counts as success; any other code, zero included, is forwarded
            // unchanged to onFailure.
            if (statusCode == 36) {

                scenario.logger.debug(MESSAGES[1]);

                scenario.handler.onSuccess();

                return true;
            }


            scenario.logger.debug(MESSAGES[4]);
            scenario.handler.onFailure(statusCode);

            return true;
        }
        // A null reply reports 62, while a reply of any other type falls through to code 28 below.
        if (response == null) {

            scenario.logger.error(MESSAGES[3]);

            scenario.handler.onFailure(62);

            return true;
            
        }

        scenario.logger.error(MESSAGES[0]);

        scenario.handler.onFailure(28);

        return true;
    }

    @Override
    protected void cleanup() {

        scenario.connection.deleteScenario(scenario.scenarioId);

        // Clearing started here is what lets QueryScenario.start accept another call.
        scenario.started = false;
    }

    // Strings are stored XOR-encoded in the class file
    private static String decode(String encoded) {
        // Position-based XOR with its own five keys; index 5 has remainder 0, so key 91 applies.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
