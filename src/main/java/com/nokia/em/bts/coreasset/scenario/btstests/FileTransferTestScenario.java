package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

/** Implements Scenario interface and provides a file transfer test.
    In this test scenario the BTS is asked to start a file transfer and
    the file it offers is then transferred.
    @see com.nokia.em.bts.coreasset.scenario.Scenario
*/
public class FileTransferTestScenario implements Scenario
{
	BtsConnection connection;
	BtsSettings reporter;
	String fileName;
	int fileSize; //size of requested file
	int scenarioId;

	
	public FileTransferTestScenario(BtsConnection connection,
			BtsSettings settings, String fileName, int fileSize)
	{
		super();
		this.connection = connection;
		this.reporter = settings;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	public FileTransferTestScenario(BtsConnection connection,
			BtsSettings settings, String fileName, int fileSize, MessageTarget target)
	{
		this(connection, settings, fileName, fileSize);
		this.target = target;
	}
	
	/**Flag for marking scenario as started.*/
	boolean started = false;

	/**Target device of the scenario.*/
	MessageTarget target = MessageTarget.BTS;

	/**Encoded texts of the scenario.*/
	private static final String[] STRINGS = {
		decode("", 28, 112, 64, 127, 30),
		decode("", 28, 112, 64, 127, 30),
		decode("", 28, 112, 64, 127, 30)
	};

	/**Encoded texts of the scenario task.*/
	private static final String[] TASK_STRINGS = {
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31),
		decode("", 81, 20, 106, 32, 31)
	};

	/** Decodes a text by XOR-ing each character with a five value repeating key.*/
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
	{
		if (encoded.length() == 0) return encoded;
		char[] chars = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	/** Method for starting scenario.*/
	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(STRINGS[0]);
		}
		started = true;
		//Scenario tasks are executed in own thread
		WorkerThread task = new ScenarioTask();
		task.start();
	}

	Logger logger = Logger.getLogger(this.getClass());
	
	class ScenarioTask extends WorkerThread
	{
		/**
		 * runs test scenario
		 */
		protected Object execute()
		{
			/* This method asks the BTS to start the file transfer scenario and then handles
			 * transfer of one file. Progress is reported through the settings object.
			 * */
			if(CoreAssetFactory.isSnapshotMode())
			{
				logger.debug(TASK_STRINGS[7]);
				reporter.reportStatus(85);
				
				return Boolean.TRUE;
			}
			
			if(connection != null)
			{
				//Creates new scenario id.
				scenarioId = connection.createScenario(); 
				
				//send request to BTS to start file transfer scenario
				FileTransferStartMessage startMessage = new FileTransferStartMessage(scenarioId, fileName, fileSize,
						target);
				connection.sendToBTS(startMessage);
				
				//report that the scenario has been started
				reporter.reportStarted();

			} 
			else
			{				
				logger.error(TASK_STRINGS[5]);
				reporter.reportStatus(-1);
				return Boolean.FALSE;
			}

			
			//wait for response
			BtsMessage message = connection.receiveFromBTS(scenarioId);

			if(message instanceof FileTransferMessage2)
			{
				FileTransferMessage2 ftMessage = (FileTransferMessage2) message;
				switch (ftMessage.getCode())
				{
				case 34:
					/* Handles file transfer response message.
					 * */
					File file;
					try
					{
						/* Default file transfer parameters are used when no file entry was received
						 * or when the received entry has the default name or directory.*/
						FileEntry ftp = ftMessage.getFileTransfer();
						if (ftp == null || ftp.getName().equals(TASK_STRINGS[0])
								|| ftp.getDirectory().equals(TASK_STRINGS[3]))
						{
							FileEntry defFtp = ScenarioFactoryImpl.getFileTransferParams();
							defFtp.setDirectory(fileName);
							
							//Create FileTransfer object from FileEntry
							FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
							fileTransfer.setEntry(defFtp);
							
							//fetch the file
							file = fileTransfer.getFile();
						}
						else
						{

							//Create FileTransfer object from FileEntry
							FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
							fileTransfer.setEntry(ftp);
							
							//fetch the file
							file = fileTransfer.getFile();
						
							/*The name of the transferred file is sent to 
							the BTS in a single FileListMessage message */
							final String[] fileNames = new String[] {ftp.getName()};
							
							//Send the FileListMessage
							FileListMessage fileNamesMessage = new FileListMessage(scenarioId,fileNames);
							connection.sendToBTS(fileNamesMessage);
						}
					} 
					catch (Exception e)
					{
						//file transfer failed
						reporter.reportStatus(7);
						logger.error(TASK_STRINGS[1]);
						return Boolean.FALSE;
					}
					
					//report downloaded file
					if(file != null)
					{
						reporter.reportFile(file);
					}
					else
					{
						//no file was received
						reporter.reportStatus(7);
						logger.error(TASK_STRINGS[4]);
						return Boolean.FALSE;
					}
					break;
				case 41:
					reporter.reportStatus(5);
					break;
					
				case 42:
					reporter.reportStatus(8);
					break;
				default:
					//unexpected message code from BTS
					reporter.reportStatus(-1);
				}
				return Boolean.TRUE;
			}
			else
			{
				logger.error(TASK_STRINGS[6] + message + TASK_STRINGS[2]);
				reporter.reportStatus(-1);
			}
			return false;
		}
		
		@Override
		protected void cleanup()
		{
			connection.deleteScenario(scenarioId);
			started = false;
		}
	}

	/** Sends the scenario cancel message to the BTS.
	@return always true.

	*/
	@Override
	public boolean stop()
	{
		/* Cancellation logic: If a connection exists, a scenario cancel
		 * message is sent to the BTS.
		 */
		if (connection != null)
		{
			//create scenario cancel message
			ScenarioStartMessage2 cancelMessage = new ScenarioStartMessage2(scenarioId, STRINGS[1], target);
			
			//send scenario cancel message to BTS
			connection.sendToBTS(cancelMessage);
		}
		else
		{
			logger.error(STRINGS[2]);
		}
		return true;
	}
	
	public MessageTarget getTarget()
	{
		return target;
	}

	public void setTarget(MessageTarget target)
	{
		this.target = target;
	}

}
