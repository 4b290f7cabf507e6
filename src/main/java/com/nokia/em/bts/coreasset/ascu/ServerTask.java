package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * The server session task of an {@link XmlRpcAlarmClient}.
 */
class ServerTask {
	final XmlRpcAlarmClient owner;
	final XmlRpcClient client;
	final int port;

	ServerTask(XmlRpcAlarmClient owner, XmlRpcClient client, int port) {
		this.owner = owner;
		this.client = client;
		this.port = port;
	}

	void start() {
		throw new UnsupportedOperationException();
	}

	void start(int port) {
		throw new UnsupportedOperationException();
	}

	void stop() {
	}

	void interrupt() {
	}
}
