/*
 * Outgoing BTS message that carries just a scenario id; the second constructor also passes a
 * MessageTarget on to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to cancel the scenario on the BTS.
 */
public class ScenarioCancelMessage extends BtsMessage {

	public ScenarioCancelMessage(int scenarioId) {
		super(scenarioId);
	}

	public ScenarioCancelMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
