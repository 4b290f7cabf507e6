package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query scenario for one index.
 */
public class FrequencyIndexTask implements Scenario
{
	private BtsConnection connection;
	private FrequencyQuery query;
	private int index;
	private BtsMessage.MessageTarget targetType;

	public FrequencyIndexTask(BtsConnection conn, FrequencyQuery query, int index, BtsMessage.MessageTarget targetType)
	{
		this.connection = conn;
		this.query = query;
		this.index = index;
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
