/*
 * FrequencyScenario that builds a FrequencyDifferenceRequest from the band, the limit, the
 * optional mode, the scenario id and the target. It forwards completion and failure to a
 * FrequencyDifferenceSource. createRequest reads the fields each time it is called, so every
 * request carries the values stored at that moment.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency-difference scenario: sends a {@link FrequencyDifferenceRequest}.
 */
public class FrequencyDifferenceTask extends FrequencyScenario
{
	private FrequencyDifferenceSource source;
	private FrequencyDifferenceSource.FrequencyBand frequencyBand;
	private FrequencyDifferenceSource.FrequencyLimit frequencyLimit;
	/**
	 * Stays null when the five-argument constructor is used, and the request then carries a null
	 * mode.
	 */
	private FrequencyDifferenceSource.FrequencyMode frequencyMode;

	public FrequencyDifferenceTask(BtsConnection conn, FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit,
			BtsMessage.MessageTarget targetType)
	{
		super(conn, targetType);
		this.source = source;
		this.frequencyBand = frequencyBand;
		this.frequencyLimit = frequencyLimit;
	}

	public FrequencyDifferenceTask(BtsConnection conn, FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit,
			FrequencyDifferenceSource.FrequencyMode frequencyMode, BtsMessage.MessageTarget targetType)
	{
		this(conn, source, frequencyBand, frequencyLimit, targetType);
		// Assigned after the delegating call, so the shorter constructor sets the other fields
		// first.
		this.frequencyMode = frequencyMode;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new FrequencyDifferenceRequest(scenarioId, this.frequencyBand, this.frequencyLimit, this.frequencyMode,
				this.targetType);
	}

	@Override
	protected void completed()
	{
		this.source.completed();
	}

	@Override
	protected void failed(int errorCode)
	{
		// The error code goes to the source unchanged.
		this.source.failed(errorCode);
	}
}
