/*
 * Request within a scenario that tells one MessageTarget to enable or disable the GPS
 * configuration of one slot.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the GPS configuration of a slot.
 */
public class ConfigSnapshot extends BtsMessage {

	private int slot;

	private boolean enabled;

	public ConfigSnapshot(int scenarioId, int slot, boolean enabled, MessageTarget target) {
		super(scenarioId, target);
		this.slot = slot;
		this.enabled = enabled;
	}
}
