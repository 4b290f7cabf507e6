package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Base of the RAE management scenarios: sends one request on a {@link WorkerThread} and
 * reports the reply.
 */
abstract class RaeRequestTask implements Scenario {
    BtsConnection connection;
    Logger log = Logger.getLogger(getClass());

    RaeRequestTask(BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * @return the request sent to the BTS
     */
    abstract BtsMessage createRequest(int scenarioId);

    /**
     * Reports the reply if it is the one the scenario waits for.
     *
     * @return whether the reply was reported
     */
    abstract boolean replyReceived(BtsMessage reply);

    /** Reports a failure with the given code. */
    abstract void failed(int errorCode);

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return RaeRequestTask.this.execute();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            failed(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(createRequest(scenarioId));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (replyReceived(reply)) {
            return true;
        }
        if (reply instanceof ResultMessage && !((ResultMessage) reply).isSuccess()) {
            failed(((ResultMessage) reply).getResultCode());
        } else if (reply instanceof ErrorMessage) {
            failed(68);
        } else {
            log.error("Unexpected reply " + reply);
            failed(28);
        }
        return true;
    }
}
