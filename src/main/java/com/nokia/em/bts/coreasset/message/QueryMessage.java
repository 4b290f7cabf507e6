/*
 * Outgoing BTS message that carries only a scenario id and a target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Query sent to the target.
 */
public class QueryMessage extends BtsMessage {

	public QueryMessage(int scenarioId, MessageTarget target) {
		super(scenarioId, target);
	}
}
