/*
 * Request within a scenario that tells one MessageTarget to set an antenna, by id, to a named mode
 * with a float value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the state of an antenna.
 */
public class AntennaStateMessage extends BtsMessage {

	private int antennaId;

	private String mode;

	private float value;

	public AntennaStateMessage(int scenarioId, int antennaId, String mode, float value, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.mode = mode;
		this.value = value;
	}
}
