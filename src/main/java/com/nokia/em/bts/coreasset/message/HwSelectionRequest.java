/*
 * Outgoing BTS message that carries an HwSelectionMode value for one scenario and target; the mode
 * may be any value the caller passes.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelection.HwSelectionMode;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to select hardware.
 */
public class HwSelectionRequest extends BtsMessage {

	private HwSelectionMode mode;

	public HwSelectionRequest(int scenarioId, HwSelectionMode mode, MessageTarget target) {
		super(scenarioId, target);
		this.mode = mode;
	}
}
