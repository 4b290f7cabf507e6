/*
 * Outgoing BTS message with two forms: a list of ids with an enabled flag and an optional index,
 * or a single description text.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start or stop monitoring the given ids, or a request described by a text.
 */
public class ScenarioRequestMessage extends BtsMessage {

	private List<Integer> ids;

	private boolean enabled;

	/**
	 * -1 means no index was given; only the five-argument constructor sets one.
	 */
	private int index = -1;

	private String description;

	public ScenarioRequestMessage(int scenarioId, List<Integer> ids, boolean enabled, MessageTarget target) {
		super(scenarioId, target);
		this.ids = ids;
		this.enabled = enabled;
	}

	public ScenarioRequestMessage(int scenarioId, List<Integer> ids, boolean enabled, int index, MessageTarget target) {
		super(scenarioId, target);
		this.ids = ids;
		this.enabled = enabled;
		this.index = index;
	}

	/**
	 * In the text form, ids stays null and enabled stays false.
	 */
	public ScenarioRequestMessage(int scenarioId, String description, MessageTarget target) {
		super(scenarioId, target);
		this.description = description;
	}
}
