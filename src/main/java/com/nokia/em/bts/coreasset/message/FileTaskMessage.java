/*
 * Outgoing BTS message with an int directory and a long file value, built without an explicit
 * MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a timed file task.
 */
public class FileTaskMessage extends BtsMessage {

	private int directory;

	private long file;

	public FileTaskMessage(int scenarioId, int directory, long file) {
		super(scenarioId);
		this.directory = directory;
		this.file = file;
	}
}
