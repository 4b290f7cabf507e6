/*
 * Runs one file-list request against a base station and fetches the files it names. start() hands
 * the scenario to a ScenarioRunner thread, and sendAndReceive opens a connection scenario, sends a
 * CommandMessage and waits for the reply. handleResponse then transfers each listed file in turn
 * and reports the names that succeeded back to the station, or retries the request when no files
 * come back. The shared name queues link each transfer to the listener callbacks that report its
 * outcome, and stop() aborts whatever is still in flight.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileOperationScenario2 implements Scenario
{
	private final Logger logger;
	private final BtsConnection connection;
	/**
	 * Not final, because stop() replaces it, so callbacks made after stopping reach the
	 * replacement instead of the original caller.
	 */
	private FileTaskSource callback;
	private int btsId;
	private String fileName = null;
	/**
	 * -1 means no index, and sendAndReceive then builds the CommandMessage without one.
	 */
	private int fileIndex = -1;
	private File targetDirectory = null;
	/**
	 * Paths queued in the order their transfers start; TransferListener takes the head on each
	 * ended or failed event, so events must arrive in that same order.
	 */
	protected List<String> transferredNames;
	/**
	 * Parallel queue to transferredNames, consumed by completed and failed events.
	 */
	protected List<String> completedNames;
	/**
	 * Holds each transfer while execute runs, so stop() can abort it from another thread.
	 */
	private List<FileTransfer> activeTransfers;	
	private int scenarioId;
	/**
	 * Taken from the latest FileListMessage2; transferFailed and the retry check in handleResponse
	 * both read it.
	 */
	private int resultCode;
	private boolean multipart;	
	private MessageTarget btsType = MessageTarget.BTS;
	/**
	 * Stays 0 unless the retrying constructor sets it, so a call to sendAndReceive never retries.
	 */
	private int maxAttempts;
	/**
	 * Counts every sendAndReceive call on this instance outside snapshot mode, including retries.
	 */
	private int attempts;
	private int retryDelaySeconds;
	/**
	 * Any value of 0 or below selects the untimed receiveFromBTS on retries.
	 */
	int receiveTimeout = -1;
	
	private boolean running = false;

	private static final String[] STRINGS;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for ( int index = 0; index < encoded.length; index++ ) {
			STRINGS[index] = decode( encoded[index] );
		}
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, then interns the
	 * result.
	 */
	private static String decode( String value ) {
		char[] chars = value.toCharArray();
		for ( int index = 0; index < chars.length; index++ ) {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 50;
					break;
			}
			chars[index] = (char) ( chars[index] ^ key );
		}
		return new String( chars ).intern();
	}
	
	public void setMultipart( boolean multipart ) {
		this.multipart = multipart;
	}
	
	/**
	 * Every other constructor chains to this one, so the logger and all three lists always exist.
	 */
	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback, int btsId)
	{
		this.callback = callback;
		this.btsId = btsId;
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		transferredNames = new CopyOnWriteArrayList<String>();
		completedNames = new CopyOnWriteArrayList<String>();
		activeTransfers = new CopyOnWriteArrayList<FileTransfer>();
	}
	
	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback, int btsId, MessageTarget target) {
		this(connection, callback, btsId);
		btsType = target;
	}

	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback, int btsId, MessageTarget target,
			int maxAttempts, int retryDelaySeconds) {
		this(connection, callback, btsId, target);
		this.maxAttempts = maxAttempts;
		this.retryDelaySeconds = retryDelaySeconds;
	}

	
	/**
	 * btsType is set through the chained constructor; receiveTimeout is used only by retries from
	 * handleResponse.
	 */
	public FileOperationScenario2 (BtsConnection connection, FileTaskSource callback, int btsId, int receiveTimeout, MessageTarget btsType) {
		this(connection, callback, btsId, btsType);
		this.receiveTimeout = receiveTimeout;
	}
	
	public FileOperationScenario2(BtsConnection connection,
			FileTaskSource callback, int btsId, String fileName) {
		this(connection, callback, btsId);
		this.fileName = fileName;
	}


	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback,
			int btsId, String fileName, MessageTarget target) {
		this(connection, callback, btsId, fileName);
		this.btsType = target;
	}


	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback,
			int btsId, String fileName, File destinationDirectory) {
		this(connection, callback, btsId, fileName);
		this.targetDirectory = destinationDirectory;
	}

	
	public FileOperationScenario2(BtsConnection connection, FileTaskSource callback, int btsId, String fileName, int fileIndex, int receiveTimeout) {
		this(connection, callback, btsId, fileName);
		this.fileIndex = fileIndex;
		this.receiveTimeout = receiveTimeout;
	}
	
    /**
     *  Starts scenario execution in scenario runner own thread.
     * @throws IllegalStateException is thrown if scenario is already running when this method is called
     */
	@Override
	public void start()
	{
		if ( isRunning() ) {
			logger.debug(STRINGS[15]);
			throw new IllegalStateException(STRINGS[16]);
		}
		
		// The flag is set before the thread starts, so a second start() made while the runner
		// launches is still rejected.
		setRunning( true );
		ScenarioRunner thread = new ScenarioRunner(this);
		thread.start();
	}
	
	private class TransferListener extends FileTransferListener {

		@Override
		public void progressChanged(int percentage) {
			callback.notifyStatus(percentage);
		}

		@Override
		public void transferEnded(String fileName) {
			// Removes the head path rather than the fileName argument, which stays unused.
			callback.fileProcessed(transferredNames.remove(0));
		}

		@Override
		public void transferCompleted(String fileName, long speed) {
			callback.fileTransferred(completedNames.remove(0));
		}

		@Override
		public void transferFailed(String errorMessage) {
			// A failure still uses up its completedNames slot, which keeps both queues the same
			// length.
			completedNames.remove(0);
			// Result code 36 selects the fileFailed overload without a code; every other code is
			// passed on.
			if ( resultCode == 36 ) {
				callback.fileFailed( errorMessage, transferredNames.remove(0) );
			} else {
				callback.fileFailed(errorMessage, transferredNames.remove(0), resultCode);
			}
		}
	}
	
	@Override
	public boolean stop() {		
		// Swapped first, so progress and failure events raised by the interrupt and aborts below
		// are not reported to the caller.
		callback = new NoOpFileTaskSource();
		if ( connection != null ) {
			logger.debug( STRINGS[9] );
			connection.interruptScenario( scenarioId );
		}
		
		if ( !activeTransfers.isEmpty() ) {
			logger.debug( STRINGS[10] );
			for (FileTransfer transfer : activeTransfers) {
				transfer.abort();
			}
		}

		logger.debug( STRINGS[8] );
		
		return true;
	}
	
	private void setRunning( boolean enabled ) {
		running = enabled;
	}
	
	protected boolean isRunning() {
		return running;
	}
	
	public MessageTarget getBtsType() {
		return btsType;
	}

	public void setBtsType(MessageTarget btsType) {
		this.btsType = btsType;
	}
	
	/**
	 * Returns true, false or null. In snapshot mode it returns true without touching the
	 * connection. It returns false for an error reply or a failed retry, and null when sending
	 * fails or an unexpected reply arrives.
	 */
	protected Object sendAndReceive(int timeout) {

		if ( CoreAssetFactory.isSnapshotMode() ) {
			logger.debug( STRINGS[11] );
			callback.notifyStatus(85);
			return true;
		}

		attempts++;
	    // A new scenario id is taken on every attempt. Each path that ends the attempt deletes it,
	    // and the same id is used to interrupt it in stop().
	    scenarioId = connection.createScenario();
	    CommandMessage sendMessage;
	    if (fileIndex != -1)
        {
            sendMessage = new CommandMessage(scenarioId, btsId, fileName, fileIndex, btsType);
        }
        else
        {
            sendMessage = new CommandMessage(scenarioId, btsId, fileName, btsType);
        }   
		
		if ( !connection.sendToBTS(sendMessage) ) {
			logger.error( STRINGS[13] );			
			callback.notifyStatus( 37 );
			connection.deleteScenario( scenarioId );
			return null;
		}
		
		BtsMessage receiveMessage = null;
		// A timeout of 0 or below waits without a limit.
		if (timeout > 0) {
			receiveMessage = connection.receiveFromBTS(scenarioId, timeout);
		} else {
			receiveMessage = connection.receiveFromBTS(scenarioId);
		}
		
		if ( receiveMessage instanceof ErrorMessage ) {
			logger.debug( STRINGS[14] );
			connection.deleteScenario( scenarioId );
			callback.notifyStatus( 68 );
			return false;
		} else if (receiveMessage instanceof FileListMessage2) {
			return handleResponse(receiveMessage);
		} else {

			logger.error( STRINGS[12] );

			// The status reported depends on whether the link is still up when the bad reply
			// arrives.
			if ( connection.isBTSConnected() ) {
				callback.notifyStatus( 28 );
			} else {
				callback.notifyStatus( 87 );
			}

			connection.deleteScenario( scenarioId );
			return null;
		}
	}
	
	private Object handleResponse(BtsMessage receiveMessage) {
		
		FileListMessage2 response = (FileListMessage2) receiveMessage;
		resultCode = response.getResultCode();
		List<FileEntry> fileList = response.getFiles();
		// An empty list skips all transfers and falls through to the retry check below.
		if (fileList.size() > 0) {
			FileEntry checkFile = fileList.get(0);
			// Only the first entry configures the transfer parameters, and they apply to the whole
			// batch.
			ScenarioFactoryImpl.setFileTransferParams(checkFile);

			Iterator<FileEntry> iter = fileList.iterator();

			List<String> completedList = new ArrayList<String>();
			while(iter.hasNext()) {
				FileEntry entry = iter.next();
				String name = new String(entry.getRawName());
							
				// Entries matching any of these four checks are not transferred but are still
				// reported as processed.
				if ( entry.getType().equalsIgnoreCase( STRINGS[1] )
						|| entry.getStatus().equalsIgnoreCase( STRINGS[0] )
					 	|| name.equalsIgnoreCase( STRINGS[4] )
					 	|| entry.getPath().equalsIgnoreCase( STRINGS[5] ) ) {
					callback.fileProcessed(entry.getPath());
					continue;
				}			    				
	            FileTransfer transfer = connection.getFileTransferFactory().createTransfer();
	            transfer.setEntry(entry);

	            if ( targetDirectory != null ) {
	            	File sourceFile = new File( entry.getPath() );
	            	// Keeps only the last part of the remote path, so a path ending in x.log with
	            	// targetDirectory out gives out/x.log.
	            	transfer.setTargetPath( new File( targetDirectory, sourceFile.getName() ).getPath() );
	            }
				try {
					// Queued before execute, so the listener finds the path at the head when this
					// transfer raises its events.
					transferredNames.add(entry.getPath());
					completedNames.add(entry.getPath());

	                activeTransfers.add(transfer);
	                transfer.execute(new TransferListener());                
	                activeTransfers.remove(transfer);
	                
	                completedList.add(entry.getPath());
	               
				} catch (FileTransException ex) {
					// Removes by value because execute threw before its events used the queued
					// entries.
					transferredNames.remove(entry.getPath());
					completedNames.remove(entry.getPath());
					activeTransfers.remove(transfer);
					// Error code 404 skips the processed report; any other code still reports the
					// path.
					if (ex.getErrorCode() != 404) {
						callback.fileProcessed(entry.getPath());
					}
				}
			}

			FileListMessage sendMessage = null;
			if ( multipart ) {
				// The multipart form adds btsId to the acknowledgement.
				sendMessage = new FileListMessage(scenarioId, completedList, btsId);
			} else {
				sendMessage = new FileListMessage(scenarioId, completedList);
			}
			connection.sendToBTS(sendMessage);
			
			// Waits up to 3000 for the acknowledgement reply and ignores its content, so the
			// scenario is deleted whether or not a reply arrives.
			connection.receiveFromBTS(scenarioId, 3000L);
			connection.deleteScenario(scenarioId);
            
			callback.operationCompleted();
			return true;
		}

		connection.deleteScenario(scenarioId);

		// result code 27 allows another attempt after a delay
		if ( resultCode == 27 && attempts < maxAttempts ) {
			logger.debug( new StringBuilder( STRINGS[7] ).append( retryDelaySeconds ).append( STRINGS[3] ).append( attempts ).toString() );
			try {
				// With maxAttempts 3, the calls run with attempts at 1, 2 and 3, and the check
				// fails on the third, giving at most three requests. The product is computed as an
				// int.
				Thread.sleep( retryDelaySeconds * 1000 );
			} catch ( InterruptedException ie ) {
				// After an interrupt the retry still goes ahead, with the delay cut short.
				logger.error( new StringBuilder( STRINGS[6] ).append( btsId ).toString());
			}
			// Uses the receiveTimeout field rather than the timeout passed to the first call.
			return sendAndReceive( receiveTimeout );
		}

		logger.error( STRINGS[2] );
		callback.notifyStatus( 66 );
		return false;
	}

}
