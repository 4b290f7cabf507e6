/*
 * Adds no behaviour of its own; it only narrows the listener type to RemoteSelfTestSource.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Remote self test task: opens an unnamed self test scenario on the BTS
 * ({@link RemoteSelfTestRequestScenario}) and reports to its {@link RemoteSelfTestSource}.
 */
public class RemoteSelfTestTask extends RemoteSelfTestRequestScenario {

	/**
	 * Constructor initializes fields
	 */
	public RemoteSelfTestTask(BtsConnection connection, RemoteSelfTestSource listener) {
		// RemoteSelfTestSource extends RemoteSelfTestNamedSource, so the listener fits the parent
		// constructor unchanged.
		super(connection, listener);
	}
}
