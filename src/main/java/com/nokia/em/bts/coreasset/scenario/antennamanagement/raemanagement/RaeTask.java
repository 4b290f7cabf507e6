package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * RAE management scenario.
 */
public class RaeTask implements Scenario {

    BtsConnection connection;
    private RaeTarget target;
    private int index;

    public RaeTask(BtsConnection connection, RaeTarget target, int index) {
        this.connection = connection;
        this.target = target;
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
