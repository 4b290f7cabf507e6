/*
 * Outgoing BTS message with only a scenario id and an explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start tech-log recording on the target.
 */
public class TechLogStartMessage extends BtsMessage {

	public TechLogStartMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
