/*
 * Request within a scenario that sends an antenna id, gain and tilt to one MessageTarget. The
 * values are only stored, and no getters are declared.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to configure the gain and tilt of an antenna.
 */
public class AntennaConfigRequest extends BtsMessage {

	private int antennaId;

	private float gain;

	private float tilt;

	public AntennaConfigRequest(int scenarioId, int antennaId, float gain, float tilt, MessageTarget target) {
		super(scenarioId, target);
		this.antennaId = antennaId;
		this.gain = gain;
		this.tilt = tilt;
	}
}
