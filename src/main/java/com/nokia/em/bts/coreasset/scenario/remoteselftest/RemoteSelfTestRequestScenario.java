/*
 * Runs one create-scenario exchange with the BTS on a worker thread and turns the reply into
 * listener callbacks. start() marks the instance started and hands it to a
 * RemoteSelfTestRequestScenarioWorker. runScenario allocates a scenario id on the connection,
 * sends a CreateScenarioMessage (with the name when one is set), waits up to 150 seconds for the
 * reply to that id and maps it to completed or failure reports. The static attempts counter is
 * incremented by RemoteSelfTestScenario, and its value when the run begins decides whether some
 * failures also trigger a connection check.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Opens a self test scenario on the BTS, optionally named, and reports the reply to the listener.
 */
public class RemoteSelfTestRequestScenario implements Scenario {
	
	/**
	 * Used for id allocation, sending, receiving and the final connected check.
	 */
	BtsConnection connection;
	/**
	 * Stays at its default unless the three-argument constructor sets it; a null or empty name
	 * selects the unnamed request form.
	 */
	private String name = "";
	private RemoteSelfTestNamedSource listener;
	private WorkerThread worker;
	private int scenarioId;
	/**
	 * Shared with RemoteSelfTestScenario, which increments it on failures; this class only reads
	 * it.
	 */
	public static int attempts = 0;
	
	private CreateScenarioMessage request;
	/**
	 * Set once by start(), so a second start() throws instead of starting a second worker.
	 */
	boolean started;

	/**
	 * Decoded once when the class loads; index 0 is the repeated-start message, and 1 and 2 are
	 * the request arguments for the unnamed and named forms.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
	};

	/**
	 * Constructor initializes fields
	 */
	public RemoteSelfTestRequestScenario(BtsConnection connection, RemoteSelfTestNamedSource listener) {
		this.connection = connection;
		this.listener = listener;
	}

	/**
	 * Constructor for named Scenario.
	 * @param connection BTS connection asset
	 * @param listener remote self test info
	 * @param name scenario name
	 */
	public RemoteSelfTestRequestScenario(BtsConnection connection, RemoteSelfTestNamedSource listener, String name) {
		// Delegates first so the connection and listener are set, then overrides the default name.
		this(connection, listener);
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[0]);
		}
		started = true;

		// The scenario runs on the worker's own thread, so start() returns without waiting for the
		// BTS.
		worker = new RemoteSelfTestRequestScenarioWorker(this);
		worker.start();
	}
	
	protected Object runScenario() {
		// Snapshot, so every decision below uses the counter as it stood when this run began, even
		// if another scenario changes it meanwhile.
		int attemptsAtStart = attempts;
		
		listener.scenarioStarted();

		// The id tags the outgoing request and is also the key used to receive the matching reply.
		setScenarioId(connection.createScenario());
		if (name != null && !name.isEmpty()) {
			request = new CreateScenarioMessage(getScenarioId(), STRINGS[2], name);
		} else {
			request = new CreateScenarioMessage(getScenarioId(), STRINGS[1]);
		}
		
		connection.sendToBTS(request);
		
		// Waits at most 150000 ms (150 s); any result other than a ResetResponse or ErrorMessage
		// falls to the last branch and leads to the connection check.
		BtsMessage message = connection.receiveFromBTS(getScenarioId(), 150000);
		boolean checkConnection = false;
		if (message instanceof ResetResponse) {
			ResetResponse resetResponse = (ResetResponse) message;
			if (resetResponse.getStatus() == 34) {
				listener.reportCompleted();
			} else if (resetResponse.getStatus() == 103) {
				listener.reportFailure(0);
				// With attemptsAtStart 0 only failure 0 is reported; with attemptsAtStart 2,
				// failure 0 is followed by the connection check.
				checkConnection = attemptsAtStart != 0;
			} else {
				// Statuses other than 34 and 103 report nothing directly and leave the outcome to
				// the connection check.
				checkConnection = true;
			}
		} else if (message instanceof ErrorMessage) {
			listener.reportFailure(1);
			checkConnection = attemptsAtStart != 0;
		} else {
			checkConnection = true;
		}

		// If the link is still up the listener gets failure 2; if it has dropped, the run is
		// reported as completed.
		if (checkConnection) {
			if (connection.isBTSConnected()) {
				listener.reportFailure(2);
			} else {
				listener.reportCompleted();
			}
		}

		// Returns true for every outcome; results reach callers only through the listener.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean stop() {
		// Does nothing to the worker or the BTS and always reports success.
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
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

	public CreateScenarioMessage getRequest() {
		return request;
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
				key = 24;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
