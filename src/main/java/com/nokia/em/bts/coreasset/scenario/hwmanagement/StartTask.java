/*
 * Worker that calls execute on the given HwManagementScenario and returns that result as the
 * worker's own.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link HwManagementScenario#execute()} in the background.
 */
class StartTask extends WorkerThread {

    final HwManagementScenario scenario;

    StartTask(HwManagementScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {

        return scenario.execute();
    }
}
