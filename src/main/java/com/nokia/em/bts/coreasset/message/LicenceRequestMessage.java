/*
 * Outgoing BTS message that carries request data as text and a long time value, addressed to one
 * scenario and target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request carrying licence request data and its time.
 */
public class LicenceRequestMessage extends BtsMessage {

	private String requestData;

	private long time;

	public LicenceRequestMessage(int scenarioId, String requestData, long time, MessageTarget target) {
		super(scenarioId, target);
		this.requestData = requestData;
		this.time = time;
	}
}
