package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Polls the server of an {@link XmlRpcAlarmClient} to emulate server events.
 */
class PollingThread {
	final String period;
	final Vector listeners;
	final XmlRpcClient client;

	PollingThread(String period, Vector listeners, XmlRpcClient client) {
		this.period = period;
		this.listeners = listeners;
		this.client = client;
	}

	void start() {
		throw new UnsupportedOperationException();
	}

	void halt() {
	}
}
