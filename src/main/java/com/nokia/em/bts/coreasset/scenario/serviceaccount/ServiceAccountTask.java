package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Service account scenario: sends the options in a {@link ServiceAccountRequest} and reports the result
 * to the {@link ServiceAccountSource}.
 */
public class ServiceAccountTask implements Scenario {
    BtsConnection connection;
    private ServiceAccountSource source;
    private ServiceAccountOptions options;
    private Logger log = Logger.getLogger(getClass());

    public ServiceAccountTask(BtsConnection connection, ServiceAccountSource source, ServiceAccountOptions options) {
        this.connection = connection;
        this.source = source;
        this.options = options;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return ServiceAccountTask.this.execute();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            source.failed(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new ServiceAccountRequest(scenarioId, options));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                source.completed();
            } else {
                source.failed(result.getResultCode());
            }
        } else if (reply instanceof ErrorMessage) {
            source.failed(68);
        } else {
            log.error("Unexpected reply " + reply);
            source.failed(28);
        }
        return true;
    }
}
