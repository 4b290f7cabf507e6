/*
 * Carries backhaul parameters to the BTS; its body comes from calling toXml() on the held config
 * when buildText runs, not when the message is constructed.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that sets the backhaul parameters of the BTS.
 */
public class SetBackhaulParamsRequest extends BtsMessage
{
	private AcNonOpBackhaulConfig params;

	public SetBackhaulParamsRequest(int scenarioId, AcNonOpBackhaulConfig params)
	{
		super(scenarioId);
		this.params = params;
	}

	@Override
	protected String buildText()
	{
		return params.toXml();
	}
}
