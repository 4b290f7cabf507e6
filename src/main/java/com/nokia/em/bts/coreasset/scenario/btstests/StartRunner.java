/*
 * Worker thread whose execute runs the owner's runScenario and returns its result, and whose
 * cleanup clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link TestRunScenario} on a thread of its own.
 */
class StartRunner extends WorkerThread {

    final TestRunScenario owner;

    StartRunner(TestRunScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return owner.runScenario();
    }

    @Override
    protected void cleanup() {
        // Clearing the flag here makes the owner stop reporting itself as running once the
        // worker's cleanup runs.
        owner.setRunning(false);
    }
}
