/*
 * Runs one operation on a chosen list of tech log files over a base station connection and passes
 * the outcome to a handler. start refuses a second call on the same instance and hands the
 * scenario to a TechLogScenarioRunner. execute either reports success at once in snapshot mode, or
 * opens a scenario id on the connection, sends one request, waits for one reply and picks a
 * handler call by the reply's type. Log and exception texts come from a static table filled once
 * when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Executes an operation on a list of TechLog files.
 * 
 */

public class TechLogScenario implements Scenario {

	// class wide instances
	BtsConnection connection;
	/**
	 * Receives every outcome; each path through execute makes exactly one report call on it.
	 */
	private TechLogListSource handler;

	// set from the constructor only
	private List<TechLogItem> targets;

	// running info
	boolean running = false;
	Logger log;

	// run-time
	 private MessageTarget mode = MessageTarget.BTS;

	// id of the scenario created at the connection
	int scenarioId;

	// log and status texts, kept encoded and decoded on class load
	private static final String[] TEXTS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXTS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, cycling 41, 72, 16, 73, 15;
	 * for example index 7 gives 7 % 5 = 2, so key 16.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance for equal contents.
		return new String(chars).intern();
	}

	/**
	 * @param connection
	 *            the output mechanism for messages towards the target
	 * @param handler
	 *            the object that is given to deal with the scenario outcome
	 * @param targets
	 *            the tech log files the scenario is executed on
	 */
	public TechLogScenario(BtsConnection connection, TechLogListSource handler, List<TechLogItem> targets) {
		this.log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.handler = handler;
		this.targets = targets;
	}

	/**
	 * Same as the three-argument form, but overrides the default BTS message target.
	 */
	public TechLogScenario(BtsConnection connection, TechLogListSource handler, List<TechLogItem> targets,
			MessageTarget mode) {
		this(connection, handler, targets);
		this.mode = mode;
	}

	@Override
	public void start() {
		log.trace(TEXTS[6]);

		if (this.running) {
			log.debug(TEXTS[5]);
			throw new IllegalStateException(TEXTS[7]);
		}

		// Set before the runner starts and never cleared here, so any later start on this instance
		// throws.
		this.running = true;

		TechLogScenarioRunner runner = new TechLogScenarioRunner(this);
		runner.start();
	}

	/**
	 * does the real work/execute of the scenario
	 * 
	 * @return always true
	 */
	protected Object execute() {
		log.debug(TEXTS[13]);

		// In snapshot mode no message is sent and no scenario id is created; code 85 is reported
		// directly.
		boolean simulation = CoreAssetFactory.isSnapshotMode();
		if (simulation == true) {
			log.debug(TEXTS[12]);
			handler.reportSuccess(85);
			return true;
		}

		int returnCode = 0;
		scenarioId = connection.createScenario();

		ScenarioRequest2 message = new ScenarioRequest2(this.scenarioId, this.targets, mode);
		connection.sendToBTS(message);
		// Only one reply is read for the scenario id, with 60000 passed as the wait limit; its
		// runtime type picks the branch below.
		BtsMessage lastMessage = connection.receiveFromBTS(this.scenarioId, 60000L);

		if (lastMessage instanceof TechLogFilesMessage) {
			TechLogFilesMessage filesMessage = (TechLogFilesMessage) lastMessage;
			List<TechLogItem> reportedFileList = filesMessage.getFiles();
			// Keeps a reported file when its name occurs as a substring of the joined target names
			// from concatNames, so a match is not an exact name comparison.
			List<TechLogItem> relevantFileList = reportedFileList.stream()
					.filter(file -> concatNames().contains(file.getName())).collect(Collectors.toList());

			// When no reported file matches a target, code 28 is reported instead of the file
			// list.
			if (relevantFileList.isEmpty()) {
				log.debug(TEXTS[14]);
				handler.reportResult(28);
				return true;
			}
			// The first matching file with a special name decides the outcome and returns early;
			// per file, the failed name is checked before the two not-acked names.
			for (TechLogItem file : relevantFileList) {
				if (TEXTS[11].equalsIgnoreCase(file.getName())) {
					handleFailed(filesMessage, reportedFileList);
					return true;
				}
				if (TEXTS[9].equalsIgnoreCase(file.getName())
						|| TEXTS[16].equalsIgnoreCase(file.getName())) {
					handleNotAcked(filesMessage, reportedFileList);
					return true;
				}
			}
			// Reached only when no special name was found; the full reported list is passed, not
			// the filtered one.
			handler.reportFiles(reportedFileList);
		} else if (lastMessage instanceof ResultMessage) {
			log.debug(TEXTS[15]);
			returnCode = ((ResultMessage) lastMessage).getResultCode();
			handler.reportResult(returnCode);
		} else if (lastMessage instanceof ErrorMessage) {
			log.debug(TEXTS[10]);
			returnCode = 68;
			handler.reportResult(returnCode);
		} else {
			log.debug(TEXTS[8]);
			returnCode = 28;
			handler.reportResult(returnCode);
		}
		return true;
	}

	/**
	 * Joins the target names in list order into one string used for the substring test in execute.
	 */
	private String concatNames() {
		String concatenatedNames = "";
		for (TechLogItem target : this.targets) {
			concatenatedNames = concatenatedNames + target.getName() + "";
		}
		return concatenatedNames;
	}

	private void handleNotAcked(TechLogFilesMessage filesMessage, List<TechLogItem> payloadList) {
		// A non-stop entry turns the result into a not-acked report; without one the files are
		// reported as normal.
		if (filesMessage.hasNonStopEntry()) {
			this.handler.reportNotAcked(payloadList);
			this.log.error(TEXTS[2]);
		} else {
			this.log.debug(TEXTS[3]);
			this.handler.reportFiles(payloadList);
		}
	}

	/**
	 * Same split as handleNotAcked, but the non-stop case reports a failure.
	 */
	private void handleFailed(TechLogFilesMessage filesMessage, List<TechLogItem> payloadList) {
		if (filesMessage.hasNonStopEntry()) {
			this.handler.reportFailed(payloadList);
			this.log.error(TEXTS[1]);
		} else {
			this.log.debug(TEXTS[0]);
			this.handler.reportFiles(payloadList);
		}
	}

	@Override
	public boolean stop() {
		// Only logs and returns true; it does not reset running or contact the connection.
		log.debug(TEXTS[4]);
		return true;
	}

	public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
}
