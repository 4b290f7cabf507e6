/*
 * Worker that calls runScenario on its RemoteSelfTestScenario and returns whatever that call
 * yields.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link RemoteSelfTestScenario#runScenario()} in the background.
 */
class RemoteSelfTestScenarioWorker extends WorkerThread {

	private final RemoteSelfTestScenario scenario;

	RemoteSelfTestScenarioWorker(RemoteSelfTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}
}
