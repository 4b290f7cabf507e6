/*
 * Background thread that calls the XML-RPC server once per period and passes the outcome to every
 * AlarmListener in the Vector. A reply goes out as responseReceived, an XmlRpcException as
 * commError, and any other exception is only logged. halt ends the loop.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Polls the server of an {@link XmlRpcAlarmClient} to emulate server events: every period
 * (milliseconds) it queries the server and reports the answer to the listeners.
 */
class PollingThread extends Thread {
	final String period;
	/**
	 * The Vector is stored by reference, not copied, so listeners added later are reached on the
	 * next round.
	 */
	final Vector listeners;
	final XmlRpcClient client;

	/**
	 * Volatile so that a halt called from another thread is seen by the loop.
	 */
	private volatile boolean halted;
	private final Logger log = Logger.getLogger(getClass());

	PollingThread(String period, Vector listeners, XmlRpcClient client) {
		this.period = period;
		this.listeners = listeners;
		this.client = client;
	}

	@Override
	public void run() {
		while (!halted) {
			try {
				String response = client.execute("", new Vector()).toString();
				// size() is read on every pass, so each round uses the current listener count.
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).responseReceived(-1, response);
				}
			} catch (XmlRpcException e) {
				for (int i = 0; i < listeners.size(); i++) {
					((AlarmListener) listeners.elementAt(i)).commError(e.code, e.toString());
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				// The period is parsed on every round, so "5000" waits five seconds. A non-numeric
				// period throws NumberFormatException here, outside any catch, and ends run.
				Thread.sleep(Long.parseLong(period));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Stops polling.
	 */
	void halt() {
		halted = true;
		// The interrupt cuts a sleep short, so the thread returns at once instead of after the
		// rest of the period.
		interrupt();
	}
}
