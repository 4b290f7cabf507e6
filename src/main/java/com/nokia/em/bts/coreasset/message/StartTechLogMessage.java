/*
 * Outgoing BTS message that carries one name plus a list of names for one scenario and target.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start tech-log collection of the named log.
 */
public class StartTechLogMessage extends BtsMessage {

	private String name;

	private List<String> names;

	public StartTechLogMessage(int scenarioId, String name, List<String> names, MessageTarget target) {
		super(scenarioId, target);
		this.name = name;
		this.names = names;
	}
}
