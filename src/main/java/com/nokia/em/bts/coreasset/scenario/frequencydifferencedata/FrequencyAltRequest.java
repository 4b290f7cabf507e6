/*
 * BTS message that carries only a scenario id and a target, both passed to the BtsMessage
 * constructor; it adds no fields of its own.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Alternative frequency query (sent by {@link FrequencyAltTask}).
 */
public class FrequencyAltRequest extends BtsMessage
{
	public FrequencyAltRequest(int scenarioId, MessageTarget target)
	{
		super(scenarioId, target);
	}
}
