/*
 * Sends one battery backup request that has no parameters and hands success, or the unchanged
 * error code, to the source. Its only state is that source, set at construction.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Battery backup scenario: sends a {@link BatteryBackupRequest} and reports the result to the
 * {@link BatteryBackupSource}.
 */
public class BatteryBackupTask extends RequestScenario {
    private BatteryBackupSource source;

    public BatteryBackupTask(BtsConnection connection, BatteryBackupSource source) {
        super(connection);
        this.source = source;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // A fresh request is built for each scenario id, so nothing from an earlier run is reused.
        return new BatteryBackupRequest(scenarioId);
    }

    @Override
    protected void completed() {
        source.completed();
    }

    @Override
    protected void failed(int errorCode) {
        source.failed(errorCode);
    }
}
