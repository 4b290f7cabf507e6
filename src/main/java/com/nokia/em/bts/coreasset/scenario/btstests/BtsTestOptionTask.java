package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Attaches to a test scenario already running on the BTS.
 */
public class BtsTestOptionTask implements Scenario {

    BtsConnection connection;
    private BtsCommander commander;
    private ScenarioEntry entry;
    private MessageTarget target;

    public BtsTestOptionTask(BtsConnection connection, BtsCommander commander, ScenarioEntry entry,
            MessageTarget target) {
        this.connection = connection;
        this.commander = commander;
        this.entry = entry;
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
