/*
 * Outgoing BTS message that carries only a scenario id, with no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset a running test scenario.
 */
public class ScenarioResetMessage extends BtsMessage {

	public ScenarioResetMessage(int scenarioId) {
		super(scenarioId);
	}
}
