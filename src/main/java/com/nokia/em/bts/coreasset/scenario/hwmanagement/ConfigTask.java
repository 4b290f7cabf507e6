/*
 * Worker thread whose execute runs the ConfigScenario's own execute method and returns its result;
 * it does not override cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link ConfigScenario#execute()} in the background.
 */
class ConfigTask extends WorkerThread {

    final ConfigScenario scenario;

    ConfigTask(ConfigScenario scenario) {

        this.scenario = scenario;
    }

    protected Object execute() {

        return scenario.execute();
    }
}
