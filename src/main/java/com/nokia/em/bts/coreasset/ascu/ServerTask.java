/*
 * Holds at most one local WebServer, which routes incoming XML-RPC calls to the owning
 * XmlRpcAlarmClient.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;

/**
 * The server session task of an {@link XmlRpcAlarmClient}: a local XML-RPC server on which
 * the remote server calls the client back.
 */
class ServerTask {
	final XmlRpcAlarmClient owner;
	final XmlRpcClient client;
	final int port;

	private WebServer server;

	ServerTask(XmlRpcAlarmClient owner, XmlRpcClient client, int port) {
		this.owner = owner;
		this.client = client;
		this.port = port;
	}

	/**
	 * Starts serving on the port of the task.
	 */
	void start() {
		start(port);
	}

	/**
	 * Starts serving on the given port, in place of a server already running.
	 */
	synchronized void start(int port) {
		// Start and stop share the lock, and any running server is shut down first. This frees its
		// port and ensures two servers are never open, even when restarting on another port.
		stop();
		server = new WebServer(port);
		// Registers the owner as the default handler, so calls are dispatched to its methods.
		server.addHandler("$default", owner);
		server.start();
	}

	/**
	 * Stops serving.
	 */
	synchronized void stop() {
		if (server != null) {
			server.shutdown();
			server = null;
		}
	}

	void interrupt() {
		stop();
	}
}
