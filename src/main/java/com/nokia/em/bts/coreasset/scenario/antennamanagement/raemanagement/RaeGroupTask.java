package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * RAE management scenario.
 */
public class RaeGroupTask implements Scenario {

    BtsConnection connection;
    private RaeGroup group;
    private int index;
    private RaeDetail detail;
    private RaeOption option;

    public RaeGroupTask(BtsConnection connection, RaeGroup group, int index, RaeDetail detail, RaeOption option) {
        this.connection = connection;
        this.group = group;
        this.index = index;
        this.detail = detail;
        this.option = option;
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
