/*
 * Outgoing BTS message for one scenario that carries a single int index.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the GPS data of an index.
 */
public class GpsQueryRequest extends BtsMessage {

	private int index;

	public GpsQueryRequest(int scenarioId, int index) {
		super(scenarioId);
		this.index = index;
	}
}
