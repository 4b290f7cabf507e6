/*
 * Runs exactly one adjust or state scenario on a worker thread. Each constructor sets one field
 * and leaves the other null, and execute and cleanup branch on which one is set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Worker thread that runs an antenna adjust or an antenna state scenario.
 */
class Runner extends WorkerThread {

    private final AntennaAdjustScenario adjust;
    private final AntennaStateScenario state;
    private final Logger log = Logger.getLogger(getClass());

    Runner(AntennaAdjustScenario scenario) {
        adjust = scenario;
        state = null;
    }

    Runner(AntennaStateScenario scenario) {
        adjust = null;
        state = scenario;
    }

    @Override
    protected Object execute() {
        return adjust != null ? adjust.execute() : state.execute();
    }

    @Override
    protected void cleanup() {
        // A failure of the run is only logged, so the scenario is always deleted from its
        // connection and marked not started afterwards.
        try {
            get();
        } catch (Exception e) {
            log.error("Antenna scenario failed", e);
        }
        if (adjust != null) {
            adjust.connection.deleteScenario(adjust.scenarioId);
            adjust.started = false;
        } else {
            state.connection.deleteScenario(state.scenarioId);
            state.started = false;
        }
    }
}
