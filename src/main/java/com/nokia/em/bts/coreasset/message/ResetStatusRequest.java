/*
 * Outgoing BTS message with only a scenario id, with or without an explicit MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the status of a reset.
 */
public class ResetStatusRequest extends BtsMessage {

	public ResetStatusRequest(int scenarioId) {
		super(scenarioId);
	}

	public ResetStatusRequest(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
