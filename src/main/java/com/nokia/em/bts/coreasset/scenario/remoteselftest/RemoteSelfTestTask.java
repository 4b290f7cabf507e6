package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Remote self test task; reports to its {@link RemoteSelfTestSource}.
 */
public class RemoteSelfTestTask implements Scenario {

	BtsConnection connection;
	private RemoteSelfTestSource listener;

	/**
	 * Constructor initializes fields
	 */
	public RemoteSelfTestTask(BtsConnection connection, RemoteSelfTestSource listener) {
		this.connection = connection;
		this.listener = listener;
	}

	@Override
	public void start() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean stop() {
		return true;
	}
}
