/*
 * Sends one set-backhaul-parameters request carrying a given config to the base station on a
 * worker thread, then reports the result to an AcNonOpSource. start may be called once; it hands
 * this scenario to an ActivateTask worker, and execute performs the exchange. There is no retry:
 * one send and one receive of up to 60 seconds. In snapshot mode the request is never sent and
 * code 85 is reported.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

public class SingleRequestScenario implements Scenario
{
	private AcNonOpSource reporter;
	BtsConnection connection;
	/**
	 * The config that is sent, and also the object passed back on success.
	 */
	private AcNonOpBackhaulConfig params;
	private Logger log;
	boolean started;
	int scenarioId;
		
	public SingleRequestScenario(BtsConnection connection, AcNonOpSource reporter, AcNonOpBackhaulConfig aParams)
	{
		boolean wasSwapped = AcNonOpBackhaulConfig.swapped;
		started = false;
		this.connection = connection;
		this.reporter = reporter;
		this.params = aParams;
		log = Logger.getLogger(getClass());
		if(CoreAssetFactory.callDepth != 0)
			AcNonOpBackhaulConfig.swapped = wasSwapped;
	}
	
	@Override
	public void start()
	{
		// Guards against starting a second worker for the same scenario.
		if(started)
			throw new IllegalStateException(strings[3]);
		started = true;
		WorkerThread worker = createWorker();
		worker.start();
	}
	
	private WorkerThread createWorker()
	{
		return new ActivateTask(this);
	}
	
	protected void execute()
	{
		if(CoreAssetFactory.isSnapshotMode())
		{
			reporter.setParamsFailed(85);
			log.error(strings[4]);
			return;
		}
		scenarioId = connection.createScenario();
		SetBackhaulParamsRequest requestMsg = new SetBackhaulParamsRequest(scenarioId, params);
		connection.sendToBTS(requestMsg);
		// Waits up to 60 seconds for the reply tied to this scenario id.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		handleResponse(response);
	}
	
	/**
	 * ErrorMessage reports 68. A ResultMessage reports success with the config that was sent, or
	 * else passes the device's own error code and logs its description. Any other reply, null
	 * included, reports 28.
	 */
	private void handleResponse(BtsMessage reply)
	{
		if(reply instanceof ErrorMessage)
		{
			reporter.setParamsFailed(68);
			log.error(strings[2]);
		} else
		if(reply instanceof ResultMessage)
		{
			ResultMessage msg = (ResultMessage)reply;
			if(msg.isSuccessful())
			{
				reporter.setParamsCompleted(params);
			} else
			{
				reporter.setParamsFailed(msg.getErrorCode());
				log.error(strings[0] + msg.getErrorDescription());
			}
		} else
		{
			reporter.setParamsFailed(28);
			log.error(strings[1]);
		}
	}
	
	@Override
	public boolean stop()
	{
		// Returns true without stopping the worker.
		return true;
	}

	private static final String strings[];

	static 
	{
		// Fills the string table used for the exception and error log messages.
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
	}

	// Reverses the XOR encoding of the string table.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			switch(i % 5)
			{
			case 0:
				chars[i] ^= 46;
				break;
			case 1:
				chars[i] ^= 67;
				break;
			case 2:
				chars[i] ^= 120;
				break;
			case 3:
				chars[i] ^= 107;
				break;
			default:
				chars[i] ^= 26;
				break;
			}
		}
		return new String(chars).intern();
	}
}
