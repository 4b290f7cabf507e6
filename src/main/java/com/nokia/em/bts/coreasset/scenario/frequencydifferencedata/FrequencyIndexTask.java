/*
 * FrequencyScenario that asks for one index. createRequest wraps the scenario id it is given, the
 * index fixed in the constructor and the stored target in a FrequencyIndexRequest. The completed
 * and failed hooks forward to a FrequencyQuery callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query scenario for one index: sends a {@link FrequencyIndexRequest}.
 */
public class FrequencyIndexTask extends FrequencyScenario
{
	private FrequencyQuery query;
	private int index;

	public FrequencyIndexTask(BtsConnection conn, FrequencyQuery query, int index, BtsMessage.MessageTarget targetType)
	{
		super(conn, targetType);
		this.query = query;
		this.index = index;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new FrequencyIndexRequest(scenarioId, this.index, this.targetType);
	}

	@Override
	protected void completed()
	{
		this.query.completed();
	}

	@Override
	protected void failed(int errorCode)
	{
		this.query.failed(errorCode);
	}
}
