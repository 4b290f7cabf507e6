/*
 * Queries one licence by name from the BTS on a worker thread and reports to a LicenceSource.
 * start may run only once, and the worker it launches calls request. In snapshot mode request
 * reports status 10 without contacting the BTS. Otherwise it sends one request, waits for one
 * reply, and reports either the licences or a status.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/** 
 * Licence scenario for one named licence: queries it from the BTS and sends the result to
 * the {@link LicenceSource}.
 */
public class LicenceNamedTask implements Scenario {
	Logger log = Logger.getLogger(this.getClass()); //log4j logger
	BtsConnection connection; //connection for communicating with BTS
	LicenceSource listener; // listener where the result will be send
	String licenceName; //name of the licence
	MessageTarget destination;
	boolean started = false; //flag of started request

	public LicenceNamedTask(BtsConnection connection, LicenceSource listener, String licenceName,
			MessageTarget destination) {
		this.connection = connection;
		this.listener = listener;
		this.licenceName = licenceName;
		this.destination = destination;
	}

	@Override
	public void start() {
		if ( started ) {
			throw new IllegalStateException( "Scenario already started" );
		}
		started = true;
		// The request runs off the caller's thread, so start returns at once and the listener is
		// called from the worker.
		new WorkerThread() {
			@Override
			protected Object execute() {
				return request();
			}
		}.start();
	}

	@Override
	public boolean stop() {
		// Returns true without touching the worker, so a request already running still reports to
		// the listener.
		return true;
	}

	/** Sends the licence request and reports the reply; runs on the worker thread. */
	Object request() {
		if ( CoreAssetFactory.isSnapshotMode() ) {
			log.debug( "Snapshot mode: licence request not sent" );
			listener.reportStatus( 10 );
			return false;
		}
		int scenarioId = connection.createScenario();
		connection.sendToBTS( new LicenceRequestMessage( scenarioId, licenceName, -1L, destination ) );
		BtsMessage reply = connection.receiveFromBTS( scenarioId, LicenceScenario.receiveTimeout );
		// The scenario is deleted before the reply is checked, so every outcome leaves it closed.
		connection.deleteScenario( scenarioId );
		// Only a LicenceMessage of licence type 36 counts as success. A null reply fails
		// instanceof and, like any other message, falls through to status 5.
		if ( reply instanceof LicenceMessage && ( (LicenceMessage) reply ).getLicenceType() == 36 ) {
			listener.reportLicences( ( (LicenceMessage) reply ).getLicences() );
			return true;
		}
		log.debug( "Unexpected reply " + reply );
		listener.reportStatus( 5 );
		return false;
	}
}
