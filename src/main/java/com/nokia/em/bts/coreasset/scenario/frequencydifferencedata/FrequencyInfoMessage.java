/*
 * BTS message that carries only a scenario id and a target, both handed to the BtsMessage
 * constructor, with no fields of its own.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the frequency information (sent by {@link FrequencyInfoTask}).
 */
public class FrequencyInfoMessage extends BtsMessage
{
	public FrequencyInfoMessage(int scenarioId, MessageTarget target)
	{
		super(scenarioId, target);
	}
}
