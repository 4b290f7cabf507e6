/*
 * Worker that returns the owner's run result and, in cleanup, sets the owner's started flag back
 * to false.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link BtsTestScenario} on a thread of its own.
 */
class RunTask extends WorkerThread {

    final BtsTestScenario owner;

    RunTask(BtsTestScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return owner.run();
    }

    @Override
    protected void cleanup() {
        owner.started = false;
    }
}
