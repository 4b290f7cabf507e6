/*
 * Outgoing BTS message with only a scenario id and no explicit target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to cancel a running test scenario.
 */
public class ScenarioCancelRequest extends BtsMessage {

	public ScenarioCancelRequest(int scenarioId) {
		super(scenarioId);
	}
}
