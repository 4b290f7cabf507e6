package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * Builds and sends the tech-log messages. Its work is written with the
 * tech-log issue.
 */
public class TechLogMessageFactory {

    public static FileListMessage createMessage(int scenarioId, String fileName) {
        throw new UnsupportedOperationException();
    }

    public static void sendCancelRequest(BtsConnection connection, int scenarioId, String fileName) {
        throw new UnsupportedOperationException();
    }
}
