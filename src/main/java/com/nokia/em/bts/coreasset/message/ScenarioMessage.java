/*
 * Outgoing BTS message that carries an HwBinding for one scenario and target, stored as the
 * reference passed in.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBinding;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request carrying a hardware binding.
 */
public class ScenarioMessage extends BtsMessage {

	private HwBinding binding;

	public ScenarioMessage(int scenarioId, HwBinding binding, MessageTarget target) {
		super(scenarioId, target);
		this.binding = binding;
	}
}
