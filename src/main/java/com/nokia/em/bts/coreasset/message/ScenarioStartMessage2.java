/*
 * Outgoing BTS message that carries a name for one scenario.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start (or stop) the named scenario on the BTS.
 */
public class ScenarioStartMessage2 extends BtsMessage {

	private String name;

	public ScenarioStartMessage2(int scenarioId, String name) {
		// Without a target, the message goes to MessageTarget.BTS.
		this(scenarioId, name, MessageTarget.BTS);
	}

	public ScenarioStartMessage2(int scenarioId, String name, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
	}
}
