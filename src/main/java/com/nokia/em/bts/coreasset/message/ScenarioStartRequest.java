/*
 * Outgoing BTS message that carries a name, a command text and a list of TechLogEntry objects,
 * with no explicit target. The list reference is stored as passed.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the named scenario with its tech-log entries.
 */
public class ScenarioStartRequest extends BtsMessage {

	private String name;

	private String command;

	private List<TechLogEntry> entries;

	public ScenarioStartRequest(int scenarioId, String name, String command, List<TechLogEntry> entries) {
		super(scenarioId);
		this.name = name;
		this.command = command;
		this.entries = entries;
	}
}
