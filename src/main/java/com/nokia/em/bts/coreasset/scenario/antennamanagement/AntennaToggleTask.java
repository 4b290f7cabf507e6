/*
 * Switches one antenna on or off with a single request and passes the outcome, tagged with that
 * antenna's id, to the selector. The fields are fixed at construction. The three overrides of
 * RequestScenario build the request and route success and failure.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.Collections;

/**
 * Antenna toggle scenario: enables or disables an antenna with a {@link ScenarioRequestMessage}
 * and reports the result to the {@link AntennaSelector}.
 */
public class AntennaToggleTask extends RequestScenario {

    private AntennaSelector selector;
    private int antennaId;
    private boolean enabled;
    private MessageTarget target;

    public AntennaToggleTask(BtsConnection connection, AntennaSelector selector, int antennaId, boolean enabled,
            MessageTarget target) {
        super(connection);
        this.selector = selector;
        this.antennaId = antennaId;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // The message takes a list of ids, so the one id is wrapped in an immutable one-element
        // list: antennaId 3 becomes [3].
        return new ScenarioRequestMessage(scenarioId, Collections.singletonList(antennaId), enabled, target);
    }

    @Override
    protected void completed() {
        selector.reportConfigSuccess(antennaId);
    }

    @Override
    protected void failed(int errorCode) {
        // The antenna id goes with both outcomes so the selector can tell which antenna the answer
        // belongs to.
        selector.reportConfigError(errorCode, antennaId);
    }
}
