/*
 * Worker that calls execute on the given HwStatusScenario and hands back whatever that call
 * returns.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link HwStatusScenario#execute()} in the background.
 */
class StatusStartTask extends WorkerThread {

    final HwStatusScenario scenario;

    StatusStartTask(HwStatusScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {

        return scenario.execute();
    }
}
