/*
 * BTS message for one frequency index: the scenario id and target go to BtsMessage, and the index
 * is stored as given, with no range check.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Frequency query for one index (sent by {@link FrequencyIndexTask}).
 */
public class FrequencyIndexRequest extends BtsMessage
{
	private int index;

	public FrequencyIndexRequest(int scenarioId, int index, MessageTarget target)
	{
		super(scenarioId, target);
		this.index = index;
	}
}
