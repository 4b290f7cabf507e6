/*
 * Builds an outgoing BTS message that asks for a scenario, carrying a scenario id, a target, and
 * optionally a name and a description.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a scenario on the BTS, with an optional name and description.
 */
public class CreateScenarioMessage extends BtsMessage {

	private String name;

	private String description;

	/**
	 * Leaves both name and description null; only the target and the scenario id are set.
	 */
	public CreateScenarioMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}

	public CreateScenarioMessage(int scenarioId, String name) {
		// The shorter constructors delegate here: a missing description becomes null and a missing
		// target becomes MessageTarget.BTS.
		this(scenarioId, name, null, MessageTarget.BTS);
	}

	public CreateScenarioMessage(int scenarioId, String name, MessageTarget target) {
		this(scenarioId, name, null, target);
	}

	public CreateScenarioMessage(int scenarioId, String name, String description) {
		this(scenarioId, name, description, MessageTarget.BTS);
	}

	public CreateScenarioMessage(int scenarioId, String name, String description, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
		this.description = description;
	}
}
