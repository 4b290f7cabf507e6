/*
 * Runs one licence query for a LicenceScenario on a worker thread and turns the outcome into
 * listener calls. In snapshot mode, execute loads licences from the stored file. Otherwise it
 * creates a connection scenario, sends a LicenceRequestMessage built from the scenario's fields,
 * waits for the reply and deletes the scenario id. The reply's licence type decides whether
 * licences or a status code are reported. cleanup releases the id and clears the scenario's
 * started flag.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** 
 * Thread for doing licence query from the BTS. Response is send back 
 * to LicenceScenario object.
 */
class LicenceRequestTask extends WorkerThread {
    /**
     * Shared with the owning scenario: the task reads its connection, request fields, listener and
     * log, and writes scenarioId and licenceData back into it.
     */
    final LicenceScenario scenario;
    
    
    private static final String[] strings = unmask(new String[] {
		/*0*/		"",
		/*1*/		"",
		/*2*/		"",
		/*3*/		"",
		/*4*/  	""
	});

	/** Restores the masked string table: each character is xor-ed with a repeating five value key. */
	private static String[] unmask(String[] masked) {
		int[] key = { 71, 78, 89, 77, 4 };
		String[] plain = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// The key index wraps every five characters, so position 7 uses key[2].
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			}
			plain[index] = new String(chars).intern();
		}
		return plain;
	}
    
    LicenceRequestTask(LicenceScenario scenario) {
    	this.scenario = scenario;
    }

    @Override
	protected Object execute() {
        boolean result = false;
        
    	// No BTS traffic happens here, and execute returns true even when loadLicences ends by
    	// reporting status 10.
    	if ( CoreAssetFactory.isSnapshotMode() ) { //Snapshot mode of CoreAsset is on.
    		scenario.log.debug( strings[3] );

    		scenario.loadLicences();
    		return true;
    	}
        try {
	        // Stored on the scenario so that stop can interrupt this id and cleanup can delete it.
	        scenario.scenarioId = scenario.connection.createScenario();
	        
	        LicenceRequestMessage licenceRequest = new LicenceRequestMessage( 
	                scenario.scenarioId, 
	                scenario.requestData, 
	                scenario.scenarioTime,
	                scenario.destination);
	        
	        scenario.connection.sendToBTS(licenceRequest);
	        // Waits at most receiveTimeout; a null reply, or one that is not a LicenceMessage,
	        // takes the outer else branch and reports status 5.
	        BtsMessage reply = scenario.connection.receiveFromBTS(scenario.scenarioId, LicenceScenario.receiveTimeout);
	        scenario.connection.deleteScenario(scenario.scenarioId);
	        
	        if( reply instanceof LicenceMessage ) {
	            LicenceMessage licenceMessage = (LicenceMessage)reply;
	            
	            int type = licenceMessage.getLicenceType();
	            if ( type == 36 ) {
	            	 Licence[] licenceArray = licenceMessage.getLicences();
	            	// Only type 36 returns true, registers the scenario as snapshot observer and
	            	// keeps the raw data that writeFile later saves.
	            	CoreAssetFactory.registerSnapshotObserver(scenario); // update latest license content to snapshot
	            	scenario.licenceData = licenceMessage.getData(); // store license data internally
	           	 	scenario.listener.reportLicences(licenceArray);
	            	result = true;
	            }
	            else if ( type == 77 ) {
	            	scenario.listener.reportStatus(1);
	            } 
	            else if ( type == 78 ) {
	            	scenario.listener.reportStatus(2);
	            } 
	            else if ( type == 83 ) {
	            	scenario.listener.reportStatus(8);
	            }else {
	            	scenario.log.debug( strings[0] + type );
	            	scenario.listener.reportStatus(5);
	            }
	        } else {
	        	scenario.listener.reportStatus(5);
	            scenario.log.debug( strings[1] + (reply == null ? null  : reply.getClass()) + strings[4]);
	        }
        } catch (Exception e) {
            // Any exception from create, send, receive or delete reports status 9, and execute
            // returns false.
            scenario.log.error( strings[2] , e);
            scenario.listener.reportStatus( 9 );
        }
        return  result;
    }
    
    @Override
	protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
	// Clearing the flag lets the scenario's start run again; until then start throws
	// IllegalStateException.
	scenario.started = false;
    }
}
