/*
 * Asks one MessageTarget, within a scenario, to start the test scenario with the given name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the named test scenario on the target.
 */
public class BtsStartRequest extends BtsMessage {

	private String name;

	public BtsStartRequest(int scenarioId, String name, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
	}
}
