package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Runs the BTS test given by a {@link BtsTestSpec}.
 */
public class BtsTestSpecTask implements Scenario {

    BtsConnection connection;
    private BtsTestSpec spec;
    private MessageTarget target;

    public BtsTestSpecTask(BtsConnection connection, BtsTestSpec spec, MessageTarget target) {
        this.connection = connection;
        this.spec = spec;
        this.target = target;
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
