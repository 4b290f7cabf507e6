package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Battery backup scenario: sends a {@link BatteryBackupRequest} and reports the result to the
 * {@link BatteryBackupSource}.
 */
public class BatteryBackupTask implements Scenario {
    BtsConnection connection;
    private BatteryBackupSource source;
    private Logger log = Logger.getLogger(getClass());

    public BatteryBackupTask(BtsConnection connection, BatteryBackupSource source) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return BatteryBackupTask.this.execute();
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
        connection.sendToBTS(new BatteryBackupRequest(scenarioId));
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
