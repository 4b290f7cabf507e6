/*
 * Request with an integer value that can optionally name a file. There are three constructors:
 * value only with no target, value and file name for a target, and the same with a file index
 * added.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Command with a value, optionally about a file of the BTS.
 */
public class CommandMessage extends BtsMessage {

	private int value;

	private String fileName;

	/**
	 * -1 means no file index was given; only the five-argument constructor sets it.
	 */
	private int fileIndex = -1;

	public CommandMessage(int scenarioId, int value) {
		super(scenarioId);
		this.value = value;
	}

	public CommandMessage(int scenarioId, int value, String fileName, MessageTarget target) {
		super(scenarioId, target);
		this.value = value;
		this.fileName = fileName;
	}

	public CommandMessage(int scenarioId, int value, String fileName, int fileIndex, MessageTarget target) {
		super(scenarioId, target);
		this.value = value;
		this.fileName = fileName;
		this.fileIndex = fileIndex;
	}
}
