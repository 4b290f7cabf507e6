/*
 * Shared base for the single-request hardware tasks: it keeps the message target for their
 * createRequest, lets each instance start only once, and turns a null reply into a failure.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Base of the hardware scenarios that send one request and report the reply; a scenario
 * starts once, and no reply is reported as 87.
 */
abstract class HwRequestTask extends RequestScenario {
    MessageTarget target;
    boolean started;

    HwRequestTask(BtsConnection connection, MessageTarget target) {
        super(connection);
        this.target = target;
    }

    @Override
    public void start() {
        // started is never cleared, so a second start throws even after the first run has ended.
        if (started)
            throw new IllegalStateException("Scenario already started");
        started = true;
        super.start();
    }

    @Override
    protected boolean replyReceived(BtsMessage reply) {
        // A non-null reply returns false without calling completed or failed here.
        if (reply != null) {
            return false;
        }
        logger.error("No reply from the BTS");
        failed(87);
        return true;
    }
}
