/*
 * Outgoing BTS message with only a scenario id and no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run the remote self test.
 */
public class SelfTestRequest extends BtsMessage {

	public SelfTestRequest(int scenarioId) {
		super(scenarioId);
	}
}
