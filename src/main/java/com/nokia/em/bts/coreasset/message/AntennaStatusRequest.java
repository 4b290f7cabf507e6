/*
 * Asks one MessageTarget, within a scenario, for the status of the antenna with the given id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the status of an antenna.
 */
public class AntennaStatusRequest extends BtsMessage {

	private int antennaId;

	public AntennaStatusRequest(int scenarioId, int antennaId, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
	}
}
