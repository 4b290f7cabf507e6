package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Base of the frequency scenarios that send one request and report its {@link ResultMessage}.
 */
abstract class FrequencyScenario implements Scenario
{
	BtsConnection connection;
	BtsMessage.MessageTarget targetType;
	private Logger logger = Logger.getLogger(getClass());

	FrequencyScenario(BtsConnection conn, BtsMessage.MessageTarget targetType)
	{
		this.connection = conn;
		this.targetType = targetType;
	}

	/**
	 * @return the request sent to the BTS
	 */
	abstract BtsMessage createRequest(int scenarioId);

	/** Reports that the BTS has accepted the request. */
	abstract void completed();

	/** Reports a failure with the given code. */
	abstract void failed(int errorCode);

	@Override
	public void start()
	{
		new WorkerThread()
		{
			@Override
			protected Object execute()
			{
				return runScenario();
			}
		}.start();
	}

	@Override
	public boolean stop()
	{
		return true;
	}

	Object runScenario()
	{
		if (CoreAssetFactory.isSnapshotMode())
		{
			failed(85);
			return true;
		}
		int scenarioId = this.connection.createScenario();
		this.connection.sendToBTS(createRequest(scenarioId));
		BtsMessage m = this.connection.receiveFromBTS(scenarioId, 60000L);
		this.connection.deleteScenario(scenarioId);
		if (m instanceof ResultMessage)
		{
			ResultMessage r = (ResultMessage)m;
			if (r.isSuccess())
			{
				completed();
			}
			else
			{
				failed(r.getResultCode());
			}
		}
		else if (m instanceof ErrorMessage)
		{
			failed(68);
		}
		else
		{
			this.logger.error("Unexpected reply " + m);
			failed(28);
		}
		return true;
	}
}
