/*
 * Carries only the scenario id; it adds no fields and overrides nothing in BtsMessage.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the backhaul parameters of the BTS.
 */
public class GetBackhaulParamsRequest extends BtsMessage
{
	public GetBackhaulParamsRequest(int scenarioId)
	{
		super(scenarioId);
	}
}
