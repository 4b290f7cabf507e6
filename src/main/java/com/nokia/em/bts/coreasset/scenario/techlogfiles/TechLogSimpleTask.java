package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Tech-log request of a {@link TechLogListSource}. Its work is written with
 * the tech-log issue.
 */
public class TechLogSimpleTask implements Scenario {

    private BtsConnection connection;

    private TechLogListSource source;

    private MessageTarget target;

    public TechLogSimpleTask(BtsConnection connection, TechLogListSource source, MessageTarget target) {
        this.connection = connection;
        this.source = source;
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
