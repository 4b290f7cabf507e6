package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency information scenario.
 */
public class FrequencyInfoTask implements Scenario
{
	private BtsConnection connection;
	private FrequencyInfoRequest request;
	private BtsMessage.MessageTarget targetType;

	public FrequencyInfoTask(BtsConnection conn, FrequencyInfoRequest request, BtsMessage.MessageTarget targetType)
	{
		this.connection = conn;
		this.request = request;
		this.targetType = targetType;
	}

	@Override
	public void start()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean stop()
	{
		return true;
	}
}
