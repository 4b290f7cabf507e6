package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogStartMessage;
import com.nokia.em.bts.coreasset.message.TechLogStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 implements Scenario {

	Logger logger = Logger.getLogger(getClass());
	/** BTS connection */
	BtsConnection connection;
	/** Policy */
	private TechLogPolicy policy;
	/** Is scenario is running */
	private boolean running = false;
	/** Scenario id */
	int scenarioId;
	/** Timeout of message receiving */
	private final int timeout = 5000;
	/** Message target */
	private MessageTarget target = MessageTarget.BTS;
	/** Log and exception texts, stored in encoded form */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * Decodes a text stored in XOR-encoded form.
	 * 
	 * @param text
	 *            encoded text
	 * @return decoded, interned text
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the XOR value used for the character at the given position.
	 * 
	 * @param index
	 *            character position
	 * @return XOR value
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 103;
		case 1:
			return 22;
		case 2:
			return 127;
		case 3:
			return 96;
		default:
			return 66;
		}
	}

	/**
	 * Constructor of the scenario with technolog file policy as parameter.
	 * 
	 * @param connection
	 *            bts connection to send messages
	 * @param policy
	 *            policy for snapshot scenario
	 */
	public TechLogFileScenario2(BtsConnection connection,
			TechLogPolicy policy) {
		super();
		this.connection = connection;
		this.policy = policy;
	}

	/**
	 * Constructor of the scenario with technolog file policy  and message
	 * target as parameters.
	 * 
	 * @param connection
	 *            bts connection to send messages
	 * @param policy
	 *            policy for snapshot scenario
	 * @param target
	 *            message target
	 */
	public TechLogFileScenario2(BtsConnection connection,
			TechLogPolicy policy, MessageTarget target) {
		this(connection, policy);
		this.target = target;
	}

	/**
	 * Starts the techlogfile scenario.
	 * 
	 */
	@Override
	public void start() {
		logger.trace(STRINGS[8]);
		if (isRunning() == true) {
			logger.debug(STRINGS[10]);
			throw new IllegalStateException(STRINGS[9]);
		}
		setRunning(true);
		// start the thread.
		new TechLogFileRunner(this).start();
	}

	/**
	 * Execute this technolog file scenario and wait other messages.
	 * 
	 * 
	 */
	protected Object execute() {

		logger.debug(STRINGS[5]);

		// If the asset is in snapshot mode
		if (CoreAssetFactory.isSnapshotMode()) {
			// Sets policy information
			logger.debug(STRINGS[3]);

			policy.setStatus(85);
			policy.setStatusDetail(85);
			return true;
		}		

		scenarioId = connection.createScenario();
		connection.sendToBTS(new TechLogStartMessage(scenarioId, target));

		// Waits for response from the BTS.
		BtsMessage messageFromBts = connection.receiveFromBTS(scenarioId, 60000L);

		if (messageFromBts instanceof TechLogFilesMessage) {
			TechLogFilesMessage startMessage = (TechLogFilesMessage) messageFromBts;

			logger.debug(STRINGS[2]);
			// Sets policy information
			policy.setStatus(startMessage.getCode());
			policy.setStatusDetail(startMessage.getCount());
			// Receive progress messages until the scenario is stopped.
			while (true) {
				if (isRunning() == false) {
					break;
				}
				messageFromBts = connection.receiveFromBTS(scenarioId, timeout);
				if (messageFromBts instanceof TechLogFilesMessage2) {
					TechLogFilesMessage2 progressMessage = (TechLogFilesMessage2) messageFromBts;
					policy.setStatusDetail(progressMessage.getTechLogFiles());
				}
			}
		} else if (messageFromBts instanceof ResultMessage) { // Result response
			logger.debug(STRINGS[1]);
			policy.setStatus(((ResultMessage) messageFromBts).getValue());
			policy.setStatusDetail(((ResultMessage) messageFromBts).getValue());
		} else if (messageFromBts instanceof ErrorMessage) { // Negative
			// Response
			logger.debug(STRINGS[6]);
			policy.setStatus(68);
			policy.setStatusDetail(68);
		} else { // Not supported message or the response doesn't arrive
			// before the timeout.
			logger.debug(STRINGS[4]);
			policy.setStatus(28);
			policy.setStatusDetail(28);
		}

		logger.debug(STRINGS[0]);
		return true;
	}

	/**
	 * Stops the techlogfile scenario.
	 * 
	 * @return always true
	 */
	@Override
	public boolean stop() {
		setRunning(false);
		logger.debug(STRINGS[7]);
		// Sends the stop message to the BTS.
		connection.sendToBTS(new TechLogStopMessage(scenarioId));
		return true;
	}

	/**
	 * Sets the state of the scenario to running
	 * 
	 * @param running
	 *            true or false
	 */
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Returns true, if scenario is running. Otherwise false
	 * 
	 * @return true, if scenario is running. Otherwise false
	 */
	synchronized protected boolean isRunning() {
		return this.running;
	}

	/**
	 * Returns message target
	 * 
	 * @return message target
	 */
	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Sets message target
	 * 
	 * @param target
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * TechLogFileRunner provides the service using worker thread. This class is
	 * used only inside the package.
	 * 
	 */
	static class TechLogFileRunner extends WorkerThread {

		/** Text logged when the runner finishes, stored in encoded form */
		private static final String CLEANUP_TEXT = decodeText("");

		/** TechLogFileScenario to run */
		final TechLogFileScenario2 scenario;

		/**
		 * Decodes a text stored in XOR-encoded form.
		 * 
		 * @param text
		 *            encoded text
		 * @return decoded, interned text
		 */
		private static String decodeText(String text) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ keyAt(i));
			}
			return new String(chars).intern();
		}

		/**
		 * Returns the XOR value used for the character at the given position.
		 * 
		 * @param index
		 *            character position
		 * @return XOR value
		 */
		private static int keyAt(int index) {
			switch (index % 5) {
			case 0:
				return 15;
			case 1:
				return 4;
			case 2:
				return 127;
			case 3:
				return 26;
			default:
				return 66;
			}
		}

		/**
		 * Constructs new techlog file runner with the given scenario
		 * 
		 * @param scenario
		 *            technolog file scenario
		 */
		TechLogFileRunner(TechLogFileScenario2 scenario) {
			super();
			this.scenario = scenario;
		}

		/**
		 * Executes the scenario
		 */
		protected Object execute() {
			return scenario.execute();
		}

		/**
		 * Deletes scenario from the bts connection.
		 * 
		 */
		@Override
		protected void cleanup() {
			scenario.logger.debug(CLEANUP_TEXT);
			scenario.setRunning(false);
			scenario.connection.deleteScenario(this.scenario.scenarioId);
		}
	}

}
