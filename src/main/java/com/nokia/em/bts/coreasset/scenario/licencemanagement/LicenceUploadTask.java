/*
 * Runs one licence upload on a WorkerThread. It opens a file transfer rooted at the licence file's
 * parent directory, sends a ScenarioUploadMessage describing the file, and reads replies on the
 * scenario id it created. A first ResultMessage decides acceptance. When the pending count read at
 * start is zero, a second ResultCodeNode reply gives the final code, which is mapped to a numeric
 * status on the sender's LicenceSource. execute returns true only in snapshot mode or on code 36,
 * and cleanup deletes the scenario and closes any transfer.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResultCodeNode;
import com.nokia.em.bts.coreasset.message.ScenarioUploadMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

class LicenceUploadTask extends WorkerThread
{
	private static final String[] messages;
	/**
	 * Stays -1 if the task never reaches createScenario, and cleanup passes whatever value it
	 * holds to deleteScenario.
	 */
	int scenarioId = -1;
	FileTransfer2 ftransfer;
	final LicenceSender sender;

	LicenceUploadTask(LicenceSender sender) {
		this.sender=sender;
	}

	@Override
	protected Object execute()
	{
		// The pending count is read once, so later changes to it do not affect this task.
		int pendingCount= LicenceScenario.pendingCount;

		// Snapshot mode skips the connection entirely, sets status 10 and reports success.
		if(CoreAssetFactory.isSnapshotMode())
		{
			sender.logger.debug(messages[4]);
			sender.statusReporter.setStatus(sender.filePath,10);
			return true;
		}

		try
		{
			String IPAddress = sender.connection.getLocalIPAddress();
			File licence = new File(sender.filePath);
			scenarioId = sender.connection.createScenario();

			ftransfer = sender.connection.getFileTransferFactory().createTransfer();
			ftransfer.open(new FileTransferListener(), licence.getParent());

			// The entry carries only the file name, the local IP address and the transfer's
			// credentials, which is why the transfer is opened on the parent directory.
			FileEntry fileInfo = new FileEntry(licence.getName(), IPAddress, ftransfer.getUserName(), ftransfer.getPassword().toCharArray());

			try {
				int r = ftransfer.getPort();

				// Any port other than 21 is appended directly to the address text; if reading the
				// port throws, the status is set to 6 and execute ends with false.
				if (r != 21) {
					fileInfo.setAddress(fileInfo.getAddress()+ "" + r);
				}
			} catch (Exception e) {
				sender.statusReporter.setStatus(sender.filePath, 6);
				sender.logger.error(messages[5], e);

				return false;
			}

			ScenarioUploadMessage message = new ScenarioUploadMessage(scenarioId, fileInfo, sender.targetType);
			sender.connection.sendToBTS(message);
			BtsMessage msg = sender.connection.receiveFromBTS(scenarioId);
			// Any other reply, including null, sets status 5.
			if (msg instanceof ResultMessage)
			{
				ResultMessage resultMessage = (ResultMessage) msg;
				if (resultMessage.isSuccessful())
				{
					sender.statusReporter.transferStarted(sender.filePath);
					// When the pending count is nonzero, an accepted upload is still reported
					// through transferRejected, with the result's reason logged.
					if(pendingCount==0){
						// Waits for a second reply on the same scenario id, which carries the
						// final result code.
						msg = sender.connection.receiveFromBTS(scenarioId);
						if (msg instanceof ResultCodeNode)
						{	
							int code = ((ResultCodeNode) msg).getCode();
							//	success
							if (code == 36)
							{
								sender.statusReporter.transferSucceeded(sender.filePath);
								ftransfer.close();
								return true;
							}							
							//	failure
							switch(code)
							{
							case 77:
								sender.statusReporter.setStatus(sender.filePath, 1);
								break;
							case 79:
								sender.statusReporter.setStatus(sender.filePath, 3);
								break;
							case 80:
								sender.statusReporter.setStatus(sender.filePath, 4);
								break;
							case 82:
								sender.statusReporter.setStatus(sender.filePath, 7);
								break;
							case 83:
								sender.statusReporter.setStatus(sender.filePath, 8);
								break;								
							case 139:
								sender.statusReporter.setStatus(sender.filePath, 12);
								break;	
							default:
								sender.logger.debug(messages[7] + code + messages[6]);
								sender.statusReporter.setStatus(sender.filePath, 5);
								break;
							}
						}
						else
						{
							sender.statusReporter.setStatus(sender.filePath, 5);
							sender.logger.debug(messages[2] + (msg != null ? msg.getClass() : null) + messages[1]);
						}
						// Reached after a failure code or a reply that is not a ResultCodeNode, so
						// the transfer is closed before false is returned.
						ftransfer.close();
					}
					else
					{
						sender.statusReporter.transferRejected(sender.filePath);
						sender.logger.debug(messages[8] + resultMessage.getReason());
					}
				}
				else
				{
					sender.statusReporter.transferRejected(sender.filePath);
					sender.logger.debug(messages[8] + resultMessage.getReason());
				}
			}
			else
			{
				sender.logger.error(messages[0]);
				sender.statusReporter.setStatus(sender.filePath, 5);
			}
		}
		catch (Exception e)
		{
			// Any exception from the IP lookup, scenario creation, transfer setup or messaging
			// sets status 9.
			sender.logger.error(messages[3] + e.getMessage());
			sender.statusReporter.setStatus(sender.filePath, 9);
		}
		return false;
	}

	@Override
	protected void cleanup()
	{
		sender.connection.deleteScenario(scenarioId);
		if (ftransfer != null)
		{
			ftransfer.close();
		}
	}

	/**
	 * Decodes a string stored XOR-masked with a repeating five character key.
	 */
	private static String decode(String encoded)
	{
		// It uses the same index mod 5 scheme as LicenceSender.decode but with its own masks; for
		// example, index 3 uses mask 32.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 32;
				break;
			default:
				mask = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static
	{
		// Indexes 0 to 8 are filled in order and used only as log text in execute.
		String[]	prefix	= new String[9];

		prefix[0] = decode("");
		prefix[1] = decode("");
		prefix[2] = decode("");
		prefix[3] = decode("");
		prefix[4] = decode("");
		prefix[5] = decode("");
		prefix[6] = decode("");
		prefix[7] = decode("");
		prefix[8] = decode("");
		messages = prefix;
	}
}
