/*
 * Worker thread whose execute runs the owner's runSteps and returns its result, and whose cleanup
 * clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the test steps of a {@link BtsTestScenario3} on a thread of its own.
 */
class StepWorker extends WorkerThread {

    final BtsTestScenario3 owner;

    StepWorker(BtsTestScenario3 owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return owner.runSteps();
    }

    @Override
    protected void cleanup() {
        // Clearing the flag here makes the owner stop reporting itself as running once the
        // worker's cleanup runs.
        owner.setRunning(false);
    }
}
