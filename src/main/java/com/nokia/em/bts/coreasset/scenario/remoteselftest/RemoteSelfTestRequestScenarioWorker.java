/*
 * Worker that runs runScenario on the given RemoteSelfTestRequestScenario and returns that result
 * as its own; the scenario is fixed at construction.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs {@link RemoteSelfTestRequestScenario#runScenario()} in the background.
 */
class RemoteSelfTestRequestScenarioWorker extends WorkerThread {

	private final RemoteSelfTestRequestScenario scenario;

	RemoteSelfTestRequestScenarioWorker(RemoteSelfTestRequestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}
}
