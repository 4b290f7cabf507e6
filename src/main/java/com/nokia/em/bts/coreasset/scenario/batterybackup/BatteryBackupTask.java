package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Battery backup scenario.
 */
public class BatteryBackupTask implements Scenario {

    BtsConnection connection;
    private BatteryBackupSource source;

    public BatteryBackupTask(BtsConnection connection, BatteryBackupSource source) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
