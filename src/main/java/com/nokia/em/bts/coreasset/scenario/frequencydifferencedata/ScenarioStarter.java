/*
 * Worker thread for a FrequencyRecordTask: execute calls runScenario(true) and returns its result,
 * and cleanup logs any failure and then clears the task's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Worker thread of the {@link FrequencyRecordTask}.
 */
class ScenarioStarter extends WorkerThread
{
	private FrequencyRecordTask scenario;
	private Logger logger = Logger.getLogger(getClass());

	ScenarioStarter(FrequencyRecordTask scenario)
	{
		this.scenario = scenario;
	}

	@Override
	protected Object execute()
	{
		return scenario.runScenario(true);
	}

	@Override
	protected void cleanup()
	{
		// Any exception from get() is logged and swallowed, so the running flag below is cleared
		// whether or not the scenario failed.
		try
		{
			get();
		}
		catch (Exception e)
		{
			logger.error("Frequency record scenario failed", e);
		}
		scenario.running = false;
	}
}
