/*
 * BTS message that carries a band, a limit and a mode on top of the scenario id and target given
 * to BtsMessage. The three values are stored as passed, so a null mode from the caller stays null.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency-difference request with its band, limit and mode (sent by
 * {@link FrequencyDifferenceTask}).
 */
public class FrequencyDifferenceRequest extends BtsMessage
{
	private FrequencyDifferenceSource.FrequencyBand frequencyBand;

	private FrequencyDifferenceSource.FrequencyLimit frequencyLimit;

	private FrequencyDifferenceSource.FrequencyMode frequencyMode;

	public FrequencyDifferenceRequest(int scenarioId, FrequencyDifferenceSource.FrequencyBand frequencyBand,
			FrequencyDifferenceSource.FrequencyLimit frequencyLimit, FrequencyDifferenceSource.FrequencyMode frequencyMode,
			MessageTarget target)
	{
		super(scenarioId, target);
		this.frequencyBand = frequencyBand;
		this.frequencyLimit = frequencyLimit;
		this.frequencyMode = frequencyMode;
	}
}
