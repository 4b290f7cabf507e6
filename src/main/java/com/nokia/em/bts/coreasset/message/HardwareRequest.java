/*
 * Outgoing BTS message for a scenario and target, with a repeat flag fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the hardware of the target.
 */
public class HardwareRequest extends BtsMessage {

	private boolean repeat;

	public HardwareRequest(int scenarioId, boolean repeat, MessageTarget target) {
		super(scenarioId, target);
		this.repeat = repeat;
	}
}
