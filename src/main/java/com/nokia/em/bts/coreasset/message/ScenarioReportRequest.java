/*
 * Outgoing BTS message for one scenario that carries a name, with no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the report of the named test scenario.
 */
public class ScenarioReportRequest extends BtsMessage {

	private String name;

	public ScenarioReportRequest(int scenarioId, String name) {
		super(scenarioId);
		this.name = name;
	}
}
