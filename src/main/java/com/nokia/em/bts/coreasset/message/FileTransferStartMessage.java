/*
 * Outgoing BTS message that names a file and gives its size as an int. The constructors differ
 * only in whether a MessageTarget is passed on to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a test file transfer of the named file.
 */
public class FileTransferStartMessage extends BtsMessage {

	private String fileName;

	private int size;

	public FileTransferStartMessage(int scenarioId, String fileName, int size) {
		super(scenarioId);
		this.fileName = fileName;
		this.size = size;
	}

	public FileTransferStartMessage(int scenarioId, String fileName, int size, MessageTarget target) {
		super(scenarioId, target);
		this.fileName = fileName;
		this.size = size;
	}
}
