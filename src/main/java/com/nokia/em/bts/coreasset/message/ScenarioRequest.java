/*
 * Outgoing BTS message for one scenario that carries a test level as text, with no explicit
 * target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to prepare the BTS test scenario at a test level.
 */
public class ScenarioRequest extends BtsMessage {

	private String testLevel;

	public ScenarioRequest(int scenarioId, String testLevel) {
		super(scenarioId);
		this.testLevel = testLevel;
	}
}
