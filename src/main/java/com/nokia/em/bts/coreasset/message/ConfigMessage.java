/*
 * Request to one MessageTarget for the hardware configuration, with three switches: acknowledge,
 * persist and verbose. The switches are only stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the hardware configuration.
 */
public class ConfigMessage extends BtsMessage {

	private boolean acknowledge;

	private boolean persist;

	private boolean verbose;

	public ConfigMessage(int scenarioId, MessageTarget target, boolean acknowledge, boolean persist, boolean verbose) {
		super(scenarioId, target);
		this.acknowledge = acknowledge;
		this.persist = persist;
		this.verbose = verbose;
	}
}
