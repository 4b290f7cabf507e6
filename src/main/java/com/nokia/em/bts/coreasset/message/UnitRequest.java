/*
 * Outgoing BTS message for one scenario that carries a single int unit id, with no explicit
 * target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the configuration of one unit.
 */
public class UnitRequest extends BtsMessage {

	private int unitId;

	public UnitRequest(int scenarioId, int unitId) {
		super(scenarioId);
		this.unitId = unitId;
	}
}
