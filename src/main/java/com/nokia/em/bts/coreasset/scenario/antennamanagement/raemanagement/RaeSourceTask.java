/*
 * Writes one RAE detail at an index with a single request and reports to a RaeSource; no reply
 * data is expected.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * RAE management scenario: sets a RAE detail at an index.
 */
public class RaeSourceTask extends RequestScenario {
    private RaeSource source;
    private int index;
    private RaeDetail detail;

    public RaeSourceTask(BtsConnection connection, RaeSource source, int index, RaeDetail detail) {
        super(connection);
        this.source = source;
        this.index = index;
        this.detail = detail;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new RaeSourceRequest(scenarioId, index, detail);
    }

    /**
     * Unlike the RAE read tasks, this class extends RequestScenario directly, so a bare acceptance
     * counts as success here and is passed on as completed.
     */
    @Override
    protected void completed() {
        source.completed();
    }

    @Override
    protected void failed(int errorCode) {
        source.failed(errorCode);
    }
}
