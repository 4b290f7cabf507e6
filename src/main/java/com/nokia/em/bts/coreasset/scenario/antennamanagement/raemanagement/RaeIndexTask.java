package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * RAE management scenario.
 */
public class RaeIndexTask implements Scenario {

    BtsConnection connection;
    private RaeTaskSource source;
    private int index;

    public RaeIndexTask(BtsConnection connection, RaeTaskSource source, int index) {
        this.connection = connection;
        this.source = source;
        this.index = index;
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
