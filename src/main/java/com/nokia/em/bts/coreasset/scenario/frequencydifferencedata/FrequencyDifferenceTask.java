package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency-difference scenario.
 */
public class FrequencyDifferenceTask implements Scenario
{
	private BtsConnection connection;
	private FrequencyDifferenceSource source;
	private FrequencyDifferenceSource.FrequencyBand frequencyBand;
	private FrequencyDifferenceSource.FrequencyLimit frequencyLimit;
	private FrequencyDifferenceSource.FrequencyMode frequencyMode;
	private BtsMessage.MessageTarget targetType;

	public FrequencyDifferenceTask(BtsConnection conn, FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit,
			BtsMessage.MessageTarget targetType)
	{
		this.connection = conn;
		this.source = source;
		this.frequencyBand = frequencyBand;
		this.frequencyLimit = frequencyLimit;
		this.targetType = targetType;
	}

	public FrequencyDifferenceTask(BtsConnection conn, FrequencyDifferenceSource source,
			FrequencyDifferenceSource.FrequencyBand frequencyBand, FrequencyDifferenceSource.FrequencyLimit frequencyLimit,
			FrequencyDifferenceSource.FrequencyMode frequencyMode, BtsMessage.MessageTarget targetType)
	{
		this(conn, source, frequencyBand, frequencyLimit, targetType);
		this.frequencyMode = frequencyMode;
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
