/*
 * Outgoing BTS message that carries a FileEntry for one scenario and target; the entry reference
 * is stored as passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to upload the file of an entry to the target.
 */
public class ScenarioUploadMessage extends BtsMessage {

	private FileEntry fileEntry;

	public ScenarioUploadMessage(int scenarioId, FileEntry fileEntry, MessageTarget target) {
		super(scenarioId, target);
		this.fileEntry = fileEntry;
	}
}
