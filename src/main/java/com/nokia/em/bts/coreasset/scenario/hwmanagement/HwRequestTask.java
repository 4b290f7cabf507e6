package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

/**
 * Base of the hardware scenarios that send one request and report the reply:
 * {@link #start()} runs {@link #execute()} on a {@link WorkerThread}.
 */
abstract class HwRequestTask implements Scenario {
    BtsConnection connection;
    MessageTarget target;
    boolean started;
    Logger logger = Logger.getLogger(getClass());

    HwRequestTask(BtsConnection connection, MessageTarget target) {
        this.connection = connection;
        this.target = target;
    }

    /**
     * @param scenarioId the scenario of the request
     * @return the request sent to the BTS
     */
    abstract BtsMessage createRequest(int scenarioId);

    /** Reports that the BTS has accepted the request. */
    abstract void onSuccess();

    /** Reports that the request failed with the given code. */
    abstract void onFailure(int code);

    @Override
    public void start() {
        if (started)
            throw new IllegalStateException("Scenario already started");
        started = true;
        new WorkerThread() {
            protected Object execute() {
                return HwRequestTask.this.execute();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug("Snapshot mode: request not sent");
            onFailure(85);
            return Boolean.valueOf(true);
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(createRequest(scenarioId));
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (result.isSuccess()) {
                onSuccess();
            } else {
                onFailure(result.getResultCode());
            }
        } else if (response instanceof ErrorMessage) {
            onFailure(68);
        } else if (response == null) {
            logger.error("No reply from the BTS");
            onFailure(87);
        } else {
            logger.error("Unexpected reply " + response.getClass());
            onFailure(28);
        }
        return Boolean.valueOf(true);
    }
}
