/*
 * Request to adjust one antenna, carrying its id, a boxed gain that may be null, a boxed byte
 * payload, a tilt and an azimuth. It uses the BtsMessage constructor that takes no MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to adjust an antenna.
 */
public class AntennaAdjustMessage extends BtsMessage {

	private int antennaId;

	private Float gain;

	private Byte[] payload;

	private float tilt;

	private float azimuth;

	public AntennaAdjustMessage(int scenarioId, int antennaId, Float gain, Byte[] payload, float tilt, float azimuth) {
		super(scenarioId);
		this.antennaId = antennaId;
		this.gain = gain;
		this.payload = payload;
		this.tilt = tilt;
		this.azimuth = azimuth;
	}
}
