/*
 * Implements the RequestScenario hooks for one antenna setting. createRequest builds the message
 * from the stored index, value and target, using the scenario id that RequestScenario passes in.
 * The completed, failed and snapshotMode hooks each forward the outcome straight to the
 * AntennaSource, so the source receives exactly what the base class reports.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Antenna index value scenario: sends an {@link AntennaIndexValueRequest} and reports the result
 * to the {@link AntennaSource}.
 */
public class AntennaIndexValueTask extends RequestScenario {

    private AntennaSource source;
    private int index;
    private int value;
    private MessageTarget target;

    public AntennaIndexValueTask(BtsConnection connection, AntennaSource source, int index, int value,
            MessageTarget target) {
        super(connection);
        this.source = source;
        this.index = index;
        this.value = value;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AntennaIndexValueRequest(scenarioId, index, value, target);
    }

    @Override
    protected void completed() {
        source.complete();
    }

    @Override
    protected void failed(int errorCode) {
        source.reportError(errorCode);
    }

    /**
     * Snapshot mode is reported with the fixed code 85, the same value AntennaFileTask passes to
     * transferAborted in that mode.
     */
    @Override
    protected void snapshotMode() {
        source.reportSnapshotMode(85);
    }
}
