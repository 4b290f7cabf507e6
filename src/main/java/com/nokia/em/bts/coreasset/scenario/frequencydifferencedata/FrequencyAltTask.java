package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query scenario.
 */
public class FrequencyAltTask implements Scenario
{
	private BtsConnection connection;
	private FrequencyQuery query;
	private BtsMessage.MessageTarget targetType;

	public FrequencyAltTask(BtsConnection conn, FrequencyQuery query, BtsMessage.MessageTarget targetType)
	{
		this.connection = conn;
		this.query = query;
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
