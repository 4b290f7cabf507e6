/*
 * Worker thread whose execute calls sendAndReceive on its FileOperationScenario2, passing that
 * scenario's receiveTimeout as read when execute runs, and returns the result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link FileOperationScenario2} on a worker thread.
 */
class ScenarioRunner extends WorkerThread {

    private final FileOperationScenario2 scenario;

    ScenarioRunner(FileOperationScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.sendAndReceive(scenario.receiveTimeout);
    }
}
