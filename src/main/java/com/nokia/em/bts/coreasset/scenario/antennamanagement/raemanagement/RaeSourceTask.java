package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * RAE management scenario.
 */
public class RaeSourceTask implements Scenario {

    BtsConnection connection;
    private RaeSource source;
    private int index;
    private RaeDetail detail;

    public RaeSourceTask(BtsConnection connection, RaeSource source, int index, RaeDetail detail) {
        this.connection = connection;
        this.source = source;
        this.index = index;
        this.detail = detail;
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
