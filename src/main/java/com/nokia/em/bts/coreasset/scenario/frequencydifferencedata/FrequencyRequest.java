/*
 * FrequencyScenario whose request is a plain QueryMessage built from the given scenario id and the
 * stored target. Completion and failure are forwarded to the FrequencyQuery callback, and a
 * failure keeps its error code unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query scenario: sends a {@link QueryMessage}.
 */
public class FrequencyRequest extends FrequencyScenario
{
	private FrequencyQuery query;

	public FrequencyRequest(BtsConnection conn, FrequencyQuery query, BtsMessage.MessageTarget targetType)
	{
		super(conn, targetType);
		this.query = query;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new QueryMessage(scenarioId, this.targetType);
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
