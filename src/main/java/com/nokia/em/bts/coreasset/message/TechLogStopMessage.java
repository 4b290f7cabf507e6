/*
 * Outgoing BTS message with only a scenario id and no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop tech-log recording.
 */
public class TechLogStopMessage extends BtsMessage {

	public TechLogStopMessage(int scenarioId) {
		super(scenarioId);
	}
}
