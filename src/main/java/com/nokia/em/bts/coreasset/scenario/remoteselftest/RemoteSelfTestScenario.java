/*
 * Runs a remote self test on a worker thread, downloading the files the BTS offers and reporting
 * items, versions and the outcome to the listener. runScenario allocates a scenario id, sends a
 * SelfTestRequest and waits up to 120 seconds for an item list; a non-empty list is reported, and
 * awaitResult then sends command 144 and reads FileListMessage2 replies until one is flagged last.
 * Each reply's first file entry is downloaded, its version reported and an acknowledgement sent
 * back. stop() can run on another thread: it cancels the current transfer and uses the waiting
 * flag and lock to coordinate with the worker before interrupting and deleting the scenario. On
 * failures the shared RemoteSelfTestRequestScenario.attempts counter is incremented when
 * CoreAssetFactory.callDepth is nonzero.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.message.SelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogMessageFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Runs a remote self test on the BTS and reports the results to the listener.
 */
public class RemoteSelfTestScenario implements Scenario {

	BtsConnection connection;
	private RemoteSelfTestInfo listener;
	private WorkerThread worker;
	private int scenarioId;
	
	private SelfTestRequest request;
	boolean started;
	/**
	 * Set by handleResponse when a reply is flagged last, which ends the receive loop in
	 * awaitResult.
	 */
	private boolean done;
	
	private Logger log = Logger.getLogger(RemoteSelfTestScenario.class);
	/**
	 * Holds the most recent transfer so stop() can cancel it; before any file is transferred the
	 * cancel call throws, which stop() catches and logs.
	 */
	protected FileTransfer fileTransfer;
	
	private Object lock = new Object();
	/**
	 * True while the worker is blocked in receiveFromBTS; stop() reads it to decide whether to
	 * receive on the scenario itself.
	 */
	private boolean waiting = false;
	/**
	 * 30000 ms (30 s), the bound for stop()'s own receive and for its wait on the lock.
	 */
	protected final static int TIMEOUT_MS = 30000;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Constructor initializes fields
	 */
	public RemoteSelfTestScenario(BtsConnection connection, RemoteSelfTestInfo listener) {
		this.connection = connection;
		this.listener = listener;
		
		this.started = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[7]);
		}
		started = true;

		worker = new RemoteSelfTestScenarioWorker(this);
		worker.start();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean stop() {
		// Before start() there is no scenario id or worker, so there is nothing to undo.
		if (!started) return true;
		
		if (connection == null) {
			log.debug(STRINGS[6]);
			return true;
		}
		
		try {
			fileTransfer.cancel();
		} catch (Exception e) {
			log.debug(STRINGS[4], e);
		}
		
		// When the worker is not blocked in a receive, stop() itself receives on the id for up to
		// 30 s, then notifies the lock; with attempts at 0 it cleans up and returns at once.
		if (!waiting) {
			waiting = true;
			connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
			
			synchronized(lock) {
				lock.notify();
			}
			waiting = false;

			if (RemoteSelfTestRequestScenario.attempts == 0) {
				connection.interruptScenario(scenarioId);
				connection.deleteScenario(scenarioId);
				log.debug(STRINGS[3]);
				return true;
			}
			
		}
		
		// Otherwise waits up to TIMEOUT_MS on the lock; an interrupted wait is only logged, and
		// cleanup below still runs.
		synchronized(lock) {
			try {
				lock.wait(TIMEOUT_MS);
			} catch (Exception e) {
				log.debug(STRINGS[5], e);
			}
		}
		
		// Every started run with a connection ends with the scenario interrupted and deleted on
		// the connection.
		connection.interruptScenario(scenarioId);
		connection.deleteScenario(scenarioId);

		log.debug(STRINGS[3]);
		return true;
	}

	protected Object runScenario() {
		int attemptsAtStart = RemoteSelfTestRequestScenario.attempts;
		setScenarioId(connection.createScenario());
		request = new SelfTestRequest(getScenarioId());
		
		// Reset before sending so the receive loop in awaitResult runs again for this request.
		done = false;
		
		connection.sendToBTS(request);
		
		waiting = true;
		BtsMessage message = connection.receiveFromBTS(getScenarioId(), 120000);
		waiting = false;
		
		if (message instanceof CoreAssetListMessage) {
			CoreAssetListMessage coreAssetListMessage = (CoreAssetListMessage) message;
			
			// An empty item list counts as failure 3 and skips the file phase.
			if (!coreAssetListMessage.getItems().isEmpty()) {
				listener.reportItems(coreAssetListMessage.getItems());
			} else {
				listener.reportFailure(3);
				return false;
			}
			
		} else if (message instanceof ErrorMessage) {
			listener.reportFailure(1);
			if (attemptsAtStart != 0) {
				listener.reportFailure(2);
			}
			// Only here is the shared counter raised, and only when callDepth is nonzero.
			if (CoreAssetFactory.callDepth != 0) {
				RemoteSelfTestRequestScenario.attempts++;
			}
			return false;
			
		} else {
			listener.reportFailure(2);

			if (CoreAssetFactory.callDepth != 0) {
				RemoteSelfTestRequestScenario.attempts++;
			}
			
			return false;
		}

		return awaitResult();
	}

	/**
	 * Is Scenario started
	 */
	public boolean isStarted() {
		return started;
	}
	
	public WorkerThread getWorker() {
		return worker;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public SelfTestRequest getRequest() {
		return request;
	}
	
	/**
	 * Read again rather than reused, so it reflects increments made since runScenario started.
	 */
	private boolean awaitResult() {
		int attemptsAtStart = RemoteSelfTestRequestScenario.attempts;
		
		connection.sendToBTS(new CommandMessage(scenarioId, 144));
		
		boolean result = false;
		// with a nonzero attempt count the first reply is read before the completion check
		boolean receiveFirst = attemptsAtStart != 0;
		
		// Each accepted reply continues the loop; once a reply flagged last sets done, the loop
		// exits and the last result, true, is returned.
		while (receiveFirst || !done) {
			receiveFirst = false;
			waiting = true;
			BtsMessage message = connection.receiveFromBTS(scenarioId);
			waiting = false;
			if ( message instanceof FileListMessage2 ) {
				result = handleResponse(message);
				if (result) continue;
				// A rejected reply with attemptsAtStart 0 returns false quietly; with a nonzero
				// count it falls through to the error log and failure 2.
				if (attemptsAtStart == 0) break;
			}
			// unexpected message or failed response
			log.error( STRINGS[9] + message + STRINGS[8] );
			listener.reportFailure(2);	
			return false;
		}
		return result;
	}
	
	private boolean handleResponse(BtsMessage message) {
		FileListMessage2 response = (FileListMessage2)message;
		// Only statuses 36 and -1 are accepted; any other status reports failure 28 and stops the
		// loop.
		if (response.getStatus() != 36 && response.getStatus() != -1) {
			log.debug(STRINGS[2]);
			listener.reportFailure(28);	
			return false;
		} else {
			// Only the first entry of each reply is transferred.
			if (response.getItems().size() > 0) {
				transferFile((FileEntry) response.getItems().get(0));
			}
			if (response.isLast()) {
				done = true;
				listener.reportCompleted();
			}
		}
		return true;
	}
	
	private void transferFile(FileEntry entry) {
		File attachment = null;
		String stringName = entry.getName();
		// Entries with a null or blank name are only logged, and no acknowledgement is sent for
		// them.
		if (stringName != null && stringName.trim().length() != 0) {
			stringName = stringName.trim();
			try {
				fileTransfer = connection.getFileTransferFactory().createFileTransfer();
				fileTransfer.setEntry(entry);
				// On a FileTransferException the attachment stays null, so no version is reported,
				// but the acknowledgement below is still sent.
				attachment = fileTransfer.download((FileTransferListener2) null);
			} catch (FileTransferException e) {
				log.error(STRINGS[0], e);
			}
			
			FileListMessage message = TechLogMessageFactory.createMessage(scenarioId, stringName);
			
			if (attachment != null) {
				reportFile(attachment, stringName);
			}
			
			connection.sendToBTS(message);
		} else {
			log.debug(STRINGS[1]);
		}
	}
	
	private void reportFile(File attachment, String stringName) {
		String reportExtension = pickSegment(stringName);
		String reportVersion = readVersion(attachment);
		
		// A version is reported only when the reader returns version info for the file.
		if (reportVersion != null) {
			listener.reportVersion(reportExtension, reportVersion);
		}
	}

	private String pickSegment(String stringName) {
		String[] stringSegments = stringName.split("");
		return stringSegments[2];
	}
	private String readVersion(File file) {
		FileVersionReader fileVersionReader = new FileVersionReader();
		
		// A null result from the reader makes this method return null.
		FileVersionInfo fileVersionInfo = fileVersionReader.read(file);

		if (fileVersionInfo != null) {
			return fileVersionInfo.getVersion();
		}
		
		return null;
	}

	// Reverses the XOR encoding of the string table entries.
	private static String decode(String encoded) {
		// The do-while body runs before its test, so input with no characters must return here to
		// avoid indexing past the end.
		if (encoded.length() == 0) return encoded;
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The XOR key repeats with a period of five character positions.
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 44;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
