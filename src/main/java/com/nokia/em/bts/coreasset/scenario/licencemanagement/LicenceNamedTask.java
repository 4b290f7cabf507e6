package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/** 
 * Licence scenario for one named licence; the result is sent to the {@link LicenceSource}.
 */
public class LicenceNamedTask implements Scenario {
	BtsConnection connection; //connection for communicating with BTS
	LicenceSource listener; // listener where the result will be send
	String licenceName; //name of the licence
	MessageTarget destination;

	public LicenceNamedTask(BtsConnection connection, LicenceSource listener, String licenceName,
			MessageTarget destination) {
		this.connection = connection;
		this.listener = listener;
		this.licenceName = licenceName;
		this.destination = destination;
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
