/*
 * Static helpers that build a per-file acknowledgement and send a cancel for a tech-log scenario
 * id.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * Builds and sends the tech-log messages.
 */
public class TechLogMessageFactory {

    /**
     * @return the acknowledgement of the named file, received by the scenario
     */
    public static FileListMessage createMessage(int scenarioId, String fileName) {
        // The name goes in a one-element array, so each acknowledgement covers exactly one file;
        // FileTransferTask and TechLogTask send one after their downloads.
        return new FileListMessage(scenarioId, new String[] { fileName });
    }

    /**
     * Asks the BTS to cancel the collection of the scenario.
     */
    public static void sendCancelRequest(BtsConnection connection, int scenarioId, String fileName) {
        connection.sendToBTS(new ScenarioCancelMessage(scenarioId));
    }
}
