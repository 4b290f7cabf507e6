/*
 * Outgoing BTS message that carries only a scenario id and an explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the scenario on the target.
 */
public class ScenarioStartMessage extends BtsMessage {

	public ScenarioStartMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
