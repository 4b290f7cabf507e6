/*
 * Outgoing BTS message that carries a list of TechLogItem objects for one scenario and target; the
 * list reference is stored as passed.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the state of the given tech-log items.
 */
public class ScenarioRequest2 extends BtsMessage {

	private List<TechLogItem> files;

	public ScenarioRequest2(int scenarioId, List<TechLogItem> files, MessageTarget target) {
		super(scenarioId, target);
		this.files = files;
	}
}
