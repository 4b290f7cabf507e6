/*
 * FrequencyScenario whose request is a FrequencyInfoMessage built from the given scenario id and
 * the stored target. Completion and failure go straight to the FrequencyInfoRequest callback, with
 * the error code passed on unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency information scenario: sends a {@link FrequencyInfoMessage}.
 */
public class FrequencyInfoTask extends FrequencyScenario
{
	private FrequencyInfoRequest request;

	public FrequencyInfoTask(BtsConnection conn, FrequencyInfoRequest request, BtsMessage.MessageTarget targetType)
	{
		super(conn, targetType);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new FrequencyInfoMessage(scenarioId, this.targetType);
	}

	@Override
	protected void completed()
	{
		this.request.completed();
	}

	@Override
	protected void failed(int errorCode)
	{
		this.request.failed(errorCode);
	}
}
