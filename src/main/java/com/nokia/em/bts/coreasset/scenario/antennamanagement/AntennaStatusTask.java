/*
 * Performs one antenna status read for an AntennaStatusScenario on a WorkerThread. execute creates
 * a scenario on the connection, sends an AntennaStatusRequest and reads the reply with that
 * scenario id. It then maps the reply's type either to reportStatus or to reportStatusError with a
 * fixed code on the scenario's callback. cleanup deletes the scenario id, logs any exception from
 * get(), and clears the scenario's running flag. The id is kept on the task, so runs never share
 * it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaStatusNode;
import com.nokia.em.bts.coreasset.message.AntennaStatusRequest;
import com.nokia.em.bts.coreasset.message.EnabledFlagNode;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Worker thread that reads the antenna status from the BTS.
 */
class AntennaStatusTask extends WorkerThread {

    final AntennaStatusScenario outer;
    /**
     * Stays 0 in standalone mode, where execute returns before creating a scenario.
     */
    int scenarioId;

    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a text that is kept in scrambled form.
     */
    private static String decode(String scrambled) {
        // Per-index XOR with five masks; for example, index 6 gives 6 % 5 = 1, mask 96.
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    AntennaStatusTask(AntennaStatusScenario scenario) {
        outer = scenario;
    }

    @Override
    protected Object execute() {
        // In standalone mode no request is sent, and the callback receives error code 85.
        if (CoreAssetFactory.isStandalone()) {
            outer.callback.reportStatusError(85, outer.antennaId);
            return true;
        }
        scenarioId = outer.connection.createScenario();
        AntennaStatusRequest req = new AntennaStatusRequest(scenarioId, outer.antennaId, outer.deviceType);
        outer.connection.sendToBTS(req);
        BtsMessage msg = outer.connection.receiveFromBTS(scenarioId);
        // Reply types are tested in this order: EnabledFlagNode, ResultMessage, AntennaStatusNode,
        // then anything else.
        if (msg instanceof EnabledFlagNode) {
            outer.log.debug(MESSAGES[1]);
            outer.callback.reportStatusError(40, outer.antennaId);
            return true;
        }
        // Any ResultMessage yields code 31, even when isSuccess is true. The log line carries the
        // negated success flag and the cause.
        if (msg instanceof ResultMessage) {
            ResultMessage m = (ResultMessage) msg;
            outer.log.debug(MESSAGES[5] + !(m.isSuccess()) + MESSAGES[3] + m.getCause());
            outer.callback.reportStatusError(31, outer.antennaId);
            return true;
        }
        // Only this branch reports a real status, passing the node's status and details.
        if (msg instanceof AntennaStatusNode) {
            outer.log.debug(MESSAGES[2]);
            AntennaStatusNode node = (AntennaStatusNode) msg;
            outer.callback.reportStatus(node.getStatus(), node.getDetails(), outer.antennaId);
        } else {
            outer.log.debug(MESSAGES[4]);
            outer.callback.reportStatusError(28, outer.antennaId);
        }
        return true;
    }

    @Override
    protected void cleanup() {
        // Runs before running is cleared, so the scenario id is released before another start is
        // allowed.
        outer.connection.deleteScenario(scenarioId);
        try {
            get();
        } catch (Exception e) {
            outer.log.error(MESSAGES[0], e);
        }
        outer.running = false;
    }
}
