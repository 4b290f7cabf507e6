/*
 * Runs a monitoring scenario over a BtsConnection and reports through a ScenarioListener. start()
 * marks the scenario running and hands off to a worker thread. That thread creates a scenario id,
 * subscribes this object for notifications, sends a ConstantTextMessage and waits up to 60 s for
 * the reply. stop() sends a NameMessage on another worker thread and, on success, unsubscribes and
 * deletes the scenario. While subscribed, each XmlNotification is wrapped in NodeData and passed
 * to the listener. The running flag is shared between caller and worker threads through
 * synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConstantTextMessage;
import com.nokia.em.bts.coreasset.message.NameMessage;
import com.nokia.em.bts.coreasset.message.XmlNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitorScenario implements Scenario, NotificationListener {

	private Logger logger;
	private ScenarioListener listener;
	private BtsConnection connection;

	/**
	 * Set by subscribeAndStart on the setup thread and then used for every message, receive and
	 * deleteScenario call, including cleanup.
	 */
	private int scenarioId;
	/**
	 * BTS unless the three-argument constructor overrides it.
	 */
	private BtsMessage.MessageTarget messageType;
	private boolean running;

	public static boolean enabled;


	public SfpDataMonitorScenario(BtsConnection connection, ScenarioListener listener) {
		boolean DISABLED = enabled;
		this.messageType = BtsMessage.MessageTarget.BTS;
		this.connection = connection;
		this.listener = listener;
		this.logger = Logger.getLogger(getClass());
		this.running = false;
		if (DISABLED) {
			CoreAssetFactory.callDepth++;
		}
	}

	/**
	 * Delegates first, then replaces the default target.
	 */
	public SfpDataMonitorScenario(BtsConnection connection, ScenarioListener listener, BtsMessage.MessageTarget messageType) {
		this(connection, listener);
		this.messageType = messageType;
	}

	@Override
	public void start() {
		boolean DISABLED = enabled;
		// A second start before the first run has been torn down throws, because running stays
		// true until teardown.
		if (isRunning()) {
			throw new IllegalStateException( strings[1] );
		}
		// In snapshot mode the failure (code 85) is reported on the caller's thread. No thread
		// starts and running stays false.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(strings[0]);
			listener.onStartFailed(85);
			return;
		}
		// Set before the thread starts, so a concurrent start already sees the scenario as
		// running.
		setRunning(true);
		new SetupThread().start();
		if (CoreAssetFactory.callDepth==0) {
			return;
		}
		enabled = !DISABLED;
	}

	public void unsubscribe() {
		connection.unsubscribeNotification(this);
	}

	class SetupThread extends WorkerThread {

		@Override
		protected Object execute() {
			subscribeAndStart();
			return null;
		}
	}

	class CleanupThread extends WorkerThread {

		@Override
		protected Object execute() {
			executeCleanup();
			return null;
		}
	}

	/**
	 * Returns true at once and does not check running. The real outcome arrives later through
	 * onStopped or onStopFailed.
	 */
	@Override
	public boolean stop() {
		(new CleanupThread()).start();
		return true;
	}


	/**
	 * Runs on the SetupThread, not on the thread that called start.
	 */
	protected void subscribeAndStart() {
		scenarioId = connection.createScenario();
		connection.subscribeNotification(this);
		executeSetup();
	}


	private void executeSetup() {
		boolean DISABLED = enabled;

		ConstantTextMessage message = new ConstantTextMessage(scenarioId, messageType);
		connection.sendToBTS(message);
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		// With enabled false, an ErrorMessage reports 68, and a failed ResultMessage reports its
		// own error code. Any other response, including one that is neither type, reports 28. Each
		// of these exits the block to teardown. Only a successful result returns early, keeping
		// the subscription, the scenario and running = true.
		handleResponse: {
			if (response instanceof ErrorMessage) {
				listener.onStartFailed(68);
				if (!DISABLED) {
					break handleResponse;
				}
			}
			if (response instanceof ResultMessage) {
				ResultMessage resultMessage = (ResultMessage)response;
				if (resultMessage.isSuccess() ) {
					listener.onStarted();
					return;
				}
				listener.onStartFailed(resultMessage.getErrorCode());
				if (!DISABLED) {
					break handleResponse;
				}
			}
			listener.onStartFailed(28);
		}
		// Teardown clears running, so start can be called again after a failed setup.
		connection.unsubscribeNotification(this);
		connection.deleteScenario(scenarioId);
		setRunning(false);
	}

	final void executeCleanup() {
		boolean DISABLED = enabled;
		connection.clearPreviousResponse(scenarioId);
		connection.sendToBTS( new NameMessage(scenarioId, messageType) );
		final BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		// Only a successful result unsubscribes, deletes the scenario and clears running. With
		// enabled false, a failed result, an ErrorMessage (68) or any other response (28) leaves
		// running true, so start keeps throwing until a later stop succeeds.
		if (response instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage)response;
			if ( !resultMessage.isSuccess() ) {
				listener.onStopFailed(resultMessage.getErrorCode());
				if (!DISABLED) {
					return;
				}
			}
			listener.onStopped();
			setRunning(false);
			connection.unsubscribeNotification(this);
			connection.deleteScenario(scenarioId);
			if (!DISABLED) {
				return;
			}
		}
		if (response instanceof ErrorMessage) {
			listener.onStopFailed(68);
			if (!DISABLED) {
				return;
			}
		}
		listener.onStopFailed(28);
	}

	/**
	 * Messages other than XmlNotification are ignored. The listener is called on whatever thread
	 * the connection delivers on.
	 */
	public void btsNotificationReceived(BtsMessage message) {
		if (message instanceof XmlNotification) {
			XmlNotification notification = (XmlNotification) message;
			Node node = notification.getNode();

			NodeData nodeData = new NodeData( node );
			listener.onDataReceived(nodeData);
		}
	}

	/**
	 * Synchronized so a write from a worker thread is visible to start on the caller's thread.
	 */
	synchronized private void setRunning(boolean running) {
		this.running = running;
	}

	synchronized private boolean isRunning() {
		return running;
	}

	private static final String[] strings;

	static {
		String[] encoded = new String[] { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// reverses the XOR encoding of the string table
	private static String decode(String encoded) {
		// Same scheme as the other decode, with its own five keys; returning early avoids the
		// do-while touching an empty array.
		if (encoded.length() == 0) return encoded;
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
