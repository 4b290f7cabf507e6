/*
 * Runs one file transfer for a FileTransferScenario on a worker thread, taking all inputs
 * (connection, paths, checksum settings, preset code, target and timeout) from the owner. It
 * stages a copy of the source file, starts the file transfer object, sends a FileListMessage2 to
 * the BTS and waits for the reply. The outcome goes to the owner's statusListener. A connection
 * scenario is created before the message is sent and deleted once the reply arrives or the
 * transfer fails.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;

/**
 * {@link WorkerThread} capable of transferring file to associated {@link BtsConnection} via
 * FileListMsg procedure.<p/>
 */
class TransferTask extends WorkerThread {
	
	/**
	 * Supplies every input of the transfer and receives the staged file.
	 */
	final FileTransferScenario owner;
	
	/**
	 * Looked up by index in execute: 7 snapshot mode, 6 the system property key for the staging
	 * directory, 5 start failure, 4 success prefix, 1 result prefix, 0 error reply, 2 unexpected
	 * reply, 3 exception prefix.
	 */
	private static final String[] messages;
	static {
		// Log texts and property key, stored XOR-encoded
		String[] names = {"", "", "", "", "", "", "", ""};
		int[] key = {44, 104, 29, 63, 15};
		messages = new String[names.length];
		for (int n = 0; n < names.length; n++) {
			char[] chars = names[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			messages[n] = new String(chars).intern();
		}
	}
	
	TransferTask(FileTransferScenario aOwner) {
		owner = aOwner;
	}
	
	/**
	 * Returns Boolean true on success and false on every failure path, each after a status report.
	 */
	protected Object execute() {

		// In snapshot mode no file is sent; status 85 is reported and the run counts as a success.
		if (CoreAssetFactory.isSnapshotMode()) {
			owner.log.debug(messages[7]);
			owner.statusListener.reportStatus(85, -1, "");
			return true;	
		}
		// Declared outside the try so the outer catch can use ftp != null to decide whether
		// cleanup and scenario deletion are needed.
		int scenario = 0;
		FileTransfer2 ftp = null;
		try {
			String myIP = owner.connection.getLocalIPAddress();
			// Access for the original source file
			File srcFile = new File(owner.sourcePath);
			// Copy the original file to the staging directory
			owner.stagedFile = new File(System.getProperty(messages[6]) + CoreAssetFactory.DEFAULT_NAME + owner.fileName);
			// Sets owner.stagedFile, which the owner's SnapshotSaver later reads, so a snapshot
			// save has no staged file before this point.
			FileUtil.copyFile(owner.stagedFile, srcFile);
			// Delete the file when Poseidon stops
			owner.stagedFile.deleteOnExit();
			scenario = owner.connection.createScenario();
			// File transfer starts here
			ftp = owner.connection.getFileTransferFactory().createFileTransfer();
			// The transfer is configured with the source's parent directory, while the entry below
			// carries only the bare file name.
			ftp.configure(new FileTransferListener(), srcFile.getParent());
			FileEntry fileEntry = new FileEntry(srcFile.getName(),
			                                    myIP,
			                                    ftp.getUserName(),
			                                    ftp.getPassword().toCharArray());
			try {
				int ftpResult = ftp.start();
				// Any start result other than 0x15 is appended to the entry's host text.
				if (ftpResult != 0x15) {
					fileEntry.setHost(fileEntry.getHost() + "" + ftpResult);
				}
			} catch (Exception e) {
				 owner.log.error(messages[5], e);
				 ftp.cleanup();
				 owner.connection.deleteScenario(scenario);
				 owner.statusListener.reportStatus(30, -1, "");
				 return false;
			}
			// Send the file list message to the BTS.

			FileListMessage2 fileListMsg;
			// Precedence is preset code, then checksum, then plain; the preset variant is built
			// without owner.targetDevice.
			if (owner.presetCode != -1) {
				fileListMsg = 
					new FileListMessage2(
							scenario, 
							fileEntry,
							owner.scenarioCode,
							owner.presetCode);	
			} else if (owner.useChecksum) {
				fileListMsg = 
						new FileListMessage2(
								scenario, 
								fileEntry,
								owner.scenarioCode,
								owner.computeChecksum(srcFile),
								owner.targetDevice);
			} else {
				fileListMsg = 
					new FileListMessage2(
								scenario, 
								fileEntry,
								owner.scenarioCode,
								owner.targetDevice);
			}
			owner.connection.sendToBTS(fileListMsg);

			// Waits up to receiveTimeout; the scenario is deleted whatever comes back.
			BtsMessage inMessage = owner.connection.receiveFromBTS(scenario,
					owner.receiveTimeout);
			owner.connection.deleteScenario(scenario);
			if (inMessage instanceof FileListMessage) {

				int result = ((FileListMessage) inMessage).getResultCode();
				// Only result 36 goes to reportFileSent; any other code is forwarded with its
				// detail code and text.
				if (result == 36) {
					owner.statusListener.reportFileSent(
							 owner.sourcePath,
							((FileListMessage)inMessage).getDetailCode(),
							((FileListMessage)inMessage).getDetailText());
					// Cleaning FTP resources
					ftp.cleanup();
					owner.log.debug(messages[4] + owner.sourcePath);
					return true;
				} else {
					owner.log.debug(messages[1] + result);
					owner.statusListener.reportStatus(result,
							 ((FileListMessage)inMessage).getDetailCode(),
							 ((FileListMessage)inMessage).getDetailText());
					ftp.cleanup();
					return false;
				}
			} else if (inMessage instanceof ErrorMessage) {
				// An ErrorMessage reply maps to status 68; any other reply, null included, maps to
				// 28.
				owner.log.warn(messages[0]);
				owner.statusListener.reportStatus(68, -1, "");
				// Cleaning FTP resources
				ftp.cleanup();
				return false;
			} else {
				owner.log.error(messages[2]);
				owner.statusListener.reportStatus(28, -1, "");
				// Cleaning FTP resources
				ftp.cleanup();
				return false;
			}
		} catch (Exception e) {
			// Any exception, such as an IOException from computeChecksum, ends with status 30, as
			// a failed start does.
			owner.log.error(messages[3] + e.getMessage());
			if (ftp != null) {
				ftp.cleanup();
				owner.connection.deleteScenario(scenario);
			}
			owner.statusListener.reportStatus(30,-1, "");
			return false;
		}
	}
	
	
}
