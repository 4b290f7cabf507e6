/*
 * Outgoing BTS message that holds an overwrite flag and a FileEntry. The two constructors differ
 * only in whether a MessageTarget is passed on to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to transfer the file of an entry, optionally overwriting.
 */
public class FileTransferRequest extends BtsMessage {

	private boolean overwrite;

	private FileEntry fileEntry;

	/**
	 * Without a target, the choice of target is left to the single-argument BtsMessage
	 * constructor.
	 */
	public FileTransferRequest(int scenarioId, boolean overwrite, FileEntry fileEntry) {
		super(scenarioId);
		this.overwrite = overwrite;
		this.fileEntry = fileEntry;
	}

	public FileTransferRequest(int scenarioId, boolean overwrite, FileEntry fileEntry, MessageTarget target) {
		super(scenarioId, target);
		this.overwrite = overwrite;
		this.fileEntry = fileEntry;
	}
}
