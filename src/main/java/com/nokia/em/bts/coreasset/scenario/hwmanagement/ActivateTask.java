/*
 * Worker thread whose execute runs the HardwareScenario's own execute method and returns its
 * result; it does not override cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link HardwareScenario#execute()} in the background.
 */
class ActivateTask extends WorkerThread {

    final HardwareScenario scenario;

    ActivateTask(HardwareScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {

        return scenario.execute();
    }
}
