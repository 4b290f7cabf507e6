/*
 * Queries the licences of a BTS and offers the data of the last reply to the snapshot mechanism.
 * start rejects a second run while the started flag is set, removes the scenario from the snapshot
 * observers and launches a LicenceRequestTask, which fills scenarioId and licenceData and reports
 * to the listener. loadLicences is the snapshot-mode path that reads licences back from a file
 * under the server URL. As a SnapshotObserver, save writes licenceData on a separate worker thread
 * and reports progress, status and completion to the SnapshotManager.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.services.snapshot.request.SnapshotSaveRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/** 
 * Implements the querying of the licences in the BTS, as well as saving them into the snapshot.
 */
public class LicenceScenario implements Scenario, SnapshotObserver {
    /**
     * Milliseconds, so each request waits at most two minutes for its reply.
     */
    protected final static long receiveTimeout = 120000;
    Logger log = Logger.getLogger(this.getClass()); //log4j logger
    BtsConnection connection; //connection for communicating with BTS
    LicenceSource listener; // listener where the result will be send
    String requestData; //licence request content
    long scenarioTime; //scenario time sent with the licence request
    /**
     * Set by start and cleared in the task's cleanup, so two requests never run on the same
     * scenario at once.
     */
    boolean started = false; //flag of started request
    int scenarioId; //scenario id in connection
    MessageTarget destination = MessageTarget.BTS;
    
    /**
     * Replaced by the task only after a reply of licence type 36; writeFile writes exactly this
     * text.
     */
    String licenceData = "";
    static public int pendingCount;
    
    private static final String[] strings = unmask(new String[] {
		/*0*/		"",
		/*1*/		"",
		/*2*/		"",
		/*3*/		"",
		/*4*/		"",
		/*5*/		"",
		/*6*/		"",
		/*7*/		"",
		/*8*/		"",
		/*9*/		"",
		/*10*/		"",
		/*11*/		"",
		/*12*/		"",
		/*13*/		"",
		/*14*/		"",
		/*15*/		"",
		/*16*/		"",
		/*17*/		"",
		/*18*/		"",
		/*19*/		"",
		/*20*/		"",
		/*21*/		"",
		/*22*/		"",
		/*23*/		"",
		/*24*/		"",
		/*25*/		"",
		/*26*/		"",
	});

	/** Restores the masked string table: each character is xor-ed with a repeating five value key. */
	private static String[] unmask(String[] masked) {
		int[] key = { 112, 42, 72, 101, 48 };
		String[] plain = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			}
			plain[index] = new String(chars).intern();
		}
		return plain;
	}

    /** Constructor */
	public LicenceScenario(BtsConnection connection,
						   LicenceSource listener, 
						   String requestData, 
						   long scenarioTime) {
		this.connection = connection;
		this.listener = listener;
		this.requestData = requestData;
		this.scenarioTime = scenarioTime;
    }


	/** Constructor with scenario destination selection.
	 * @param destination scenario is sent to this destination
	 */
    public LicenceScenario(BtsConnection connection,
    		LicenceSource listener, 
    		String requestData, 
    		long scenarioTime,
    		MessageTarget destination) {
    	// Chaining keeps all other fields as the four-argument constructor sets them; only the
    	// default BTS destination is replaced.
    	this(connection , listener , requestData , scenarioTime);
    	this.destination = destination;
    }

    /** 	Loads the licences from the stored licence file and passes them to the listener.
    			If reading the file fails, status 10 is reported to the listener instead.
    			 */
    final void loadLicences() {
    	// The path is the file part of the server URL joined with DEFAULT_NAME twice and fixed
    	// pieces from the string table.
    	Element licencesXml = XmlUtils
	    		.parseXml(CoreAssetFactory.getServerUrl().getFile()
						+ CoreAssetFactory.DEFAULT_NAME
						+ strings[4]
				        + CoreAssetFactory.DEFAULT_NAME
				        + strings[5]
				        + strings[2]);
	    			        
        // A null result from parseXml counts as a read failure.
        if (licencesXml == null) {
        	log.error( strings[6] );
        	try  {
        		// Both failure paths wait 200 ms before reporting status 10, and an interrupted
        		// sleep is ignored.
        		Thread.sleep(200);
        	} catch (Exception ee) {}
        	listener.reportStatus(10);
			return;
        }
        
        try {
        	// Wrapping the parsed element in a LicenceMessage with id 0 lets getLicences parse it
        	// as it parses a BTS reply.
        	LicenceMessage licenceMessage = new LicenceMessage( 0 , licencesXml );
        	Licence licences[] = licenceMessage.getLicences();
        	listener.reportLicences( licences );
        } catch(Exception ex){
        	log.error(strings[3] , ex);
        	try  {
        		Thread.sleep(200);
        	} catch ( Exception ee ){}
        	listener.reportStatus( 10 );
        	return;
        }
    }
    
    @Override
    public void start() {
    	// The flag stays set until the task's cleanup runs, so a repeated start during a query
    	// throws here.
    	if ( started ) {
    		throw new IllegalStateException( strings[1] );
    	}
    	// Unregistering before the query keeps snapshots from saving the previous licenceData; the
    	// task registers again only after a type 36 reply.
    	CoreAssetFactory.unregisterSnapshotObserver(this);
    	started = true;
    	LicenceRequestTask task = new LicenceRequestTask( this );
		task.start();
    }

	@Override
	public boolean stop() {
		// Reports that the running task makes after this point go to the new
		// LicenceScenarioListener, not to the original listener.
		listener = new LicenceScenarioListener( this );
		if ( connection != null ) {
	    	log.debug( strings[7] );
	    	// Uses the id that the task stored from createScenario.
	    	connection.interruptScenario( scenarioId );
		}
		return true;
	}


	public Collection getSavingTasks(SnapshotSaveRequest request) {
		List tasks = new ArrayList();
		// Offers a single saving task entry for every snapshot request.
		tasks.add( strings[0] );
		return tasks;
	}


	public boolean isLocalisationRequired() { return true; }


	public void save(final String root, SnapshotSaveRequest request, final SnapshotManager manager) {
		// Writing runs on its own worker thread so save returns to the manager at once; the
		// manager learns of completion through taskFinished.
		WorkerThread task = new WorkerThread() {
            @Override
			protected Object execute() {
				LicenceScenario.this.writeFile(root, manager);
	            return null;
			}    	
        };
        task.start();
	}


	private void writeFile ( String root , SnapshotManager manager ) {
		
		final int LOCALISATION_REQUIRED_OPERATION_ID = 7;
		final int LOCALISATION_PERIOD = 10000;
		
		// Operation id 7 with a 10000 period tells the manager that this step is in progress.
		manager.reportProgress ( strings[21] , LOCALISATION_REQUIRED_OPERATION_ID , LOCALISATION_PERIOD , isLocalisationRequired() );
		
		String licenceRoot_name = root + CoreAssetFactory.DEFAULT_NAME + strings[25];
		File licenceRoot = new File( licenceRoot_name );
		// The result of mkdir is ignored, so an existing directory does not stop the write.
		licenceRoot.mkdir();
		
		String licenceAsset_name = root + CoreAssetFactory.DEFAULT_NAME + strings[19] + CoreAssetFactory.DEFAULT_NAME + strings[17] + strings[9];
		File licenceAsset = new File( licenceAsset_name );
		
		OutputStreamWriter outputStreamWriter = null;
		
		try {
			// Passing false truncates an existing file instead of appending to it.
			FileOutputStream fileOutputStream = new FileOutputStream( licenceAsset , false );
			
			outputStreamWriter = new OutputStreamWriter( fileOutputStream );
			
			// No charset is given, so the writer encodes licenceData with the platform default
			// charset.
			outputStreamWriter.write( licenceData );
		}
		catch ( IOException exception ) {
			// Status 4 marks a failed write.
			manager.reportStatus ( strings[24] , 4 , isLocalisationRequired() );
			log.error( strings[10] );
		}
		finally {
			try {
				// Closing flushes the buffered text, so status 8 is reported only after the data
				// has been handed to the file.
				outputStreamWriter.close();
				// Writing done, report it to the manager.
				manager.reportStatus( strings[12] , 8 , isLocalisationRequired() );
				log.debug( strings[20] );
			} 
			catch(Exception e) {
				manager.reportStatus(strings[23], 4, isLocalisationRequired());
				log.error( strings[8] );
			}
		}
		
		// Lets tell manager that this task is ready.
		manager.taskFinished( this );
	}
	

	public void cancel(SnapshotManager manager) {
		// Only informs the manager; a writeFile thread that is already running keeps going.
		manager.taskCancelled(this);
	}


	/**
	 * Fixed priority 2, which the snapshot manager receives when ordering its saving tasks.
	 */
	public int getSavingPriority() { return 2; }
    
    /**
     * The code here stops nothing, and it ignores the code argument.
     */
    public void stopProcess(int code) {}
    
	/** Returns destination of the scenario.
	 */
	public MessageTarget getDestination() {
		return destination;
	}


	public void setDestination(MessageTarget destination) {
		this.destination = destination;
	}
	
	/**
	 * Returns the raw data of the last type 36 reply that the task stored.
	 */
	public String getLicenceData() {
		return licenceData;
	}
}
