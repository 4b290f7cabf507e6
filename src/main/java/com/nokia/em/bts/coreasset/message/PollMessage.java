/*
 * Outgoing BTS message with nothing but a scenario id and no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the next tech-log report.
 */
public class PollMessage extends BtsMessage {

	public PollMessage(int scenarioId) {
		super(scenarioId);
	}
}
