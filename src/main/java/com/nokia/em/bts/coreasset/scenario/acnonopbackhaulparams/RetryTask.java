/*
 * Runs a RetryingScenario's execute() on a worker thread and, when the work ends, releases the
 * scenario id on the connection and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Worker thread of the {@link RetryingScenario}.
 */
class RetryTask extends WorkerThread
{
	private RetryingScenario scenario;
	private Logger log = Logger.getLogger(getClass());

	RetryTask(RetryingScenario scenario)
	{
		this.scenario = scenario;
	}

	@Override
	protected Object execute()
	{
		scenario.execute();
		return null;
	}

	/**
	 * Any exception from get() is logged and not rethrown, so started is always reset to false.
	 */
	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenario.scenarioId);
		try
		{
			get();
		}
		catch(Exception e)
		{
			log.error("Backhaul parameter scenario failed", e);
		}
		scenario.started = false;
	}
}
