/*
 * Outgoing BTS message that carries a file id and a list of file names for one scenario and
 * target; both are fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for an operation on the named files.
 */
public class FileOperationMessage extends BtsMessage {

	private int fileId;

	private List<String> fileNames;

	public FileOperationMessage(int scenarioId, int fileId, List<String> fileNames, MessageTarget target) {
		super(scenarioId, target);
		this.fileId = fileId;
		this.fileNames = fileNames;
	}
}
