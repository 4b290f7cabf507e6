package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * RAE management scenario.
 */
public class RaeInfoTask implements Scenario {

    BtsConnection connection;
    private RaeInfo info;
    private int index;
    private RaeDetail detail;
    private RaeLimit firstLimit;
    private RaeLimit secondLimit;

    public RaeInfoTask(BtsConnection connection, RaeInfo info, int index, RaeDetail detail, RaeLimit firstLimit,
            RaeLimit secondLimit) {
        this.connection = connection;
        this.info = info;
        this.index = index;
        this.detail = detail;
        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;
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
