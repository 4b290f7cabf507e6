/*
 * FrequencyScenario whose request is a FrequencyAltRequest built from the scenario id it is given
 * and the target set in the constructor. The completed and failed hooks forward straight to the
 * FrequencyQuery callback, with the error code unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query scenario: sends a {@link FrequencyAltRequest}.
 */
public class FrequencyAltTask extends FrequencyScenario
{
	private FrequencyQuery query;

	public FrequencyAltTask(BtsConnection conn, FrequencyQuery query, BtsMessage.MessageTarget targetType)
	{
		super(conn, targetType);
		this.query = query;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new FrequencyAltRequest(scenarioId, this.targetType);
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
