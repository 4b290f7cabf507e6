/*
 * Outgoing BTS message with three forms: a reset flag with an identifier, a bare request, or a
 * session id. Fields not set by the chosen constructor keep their defaults.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the target.
 */
public class ResetMessage extends BtsMessage {

	private boolean reset;

	private String identifier;

	/**
	 * -1 marks that no session id was given; only the session constructor replaces it.
	 */
	private int sessionId = -1;

	public ResetMessage(int scenarioId, boolean reset, String identifier, MessageTarget target) {
		super(scenarioId, target);
		this.reset = reset;
		this.identifier = identifier;
	}

	public ResetMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}

	public ResetMessage(int scenarioId, int sessionId, MessageTarget target) {
		super(scenarioId, target);
		this.sessionId = sessionId;
	}
}
