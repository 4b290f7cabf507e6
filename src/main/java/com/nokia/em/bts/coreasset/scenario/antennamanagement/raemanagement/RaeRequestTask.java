/*
 * Shared base of the RAE read tasks, whose subclasses must deliver their data through
 * replyReceived.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Base of the RAE management scenarios: sends one request and reports the reply that the
 * scenario waits for; a bare acceptance without it is an unexpected reply.
 */
abstract class RaeRequestTask extends RequestScenario {

    RaeRequestTask(BtsConnection connection) {
        super(connection);
    }

    @Override
    protected void completed() {
        // A bare acceptance carries no data, so it is logged and turned into failed(28), which
        // reaches the subclass's callback.
        logger.error("Unexpected reply: an acceptance without data");
        failed(28);
    }
}
