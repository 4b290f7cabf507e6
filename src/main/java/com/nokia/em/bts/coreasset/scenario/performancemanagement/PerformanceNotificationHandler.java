package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceFileListNotification;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Handles the performance file list notifications from BTS.
 */
public class PerformanceNotificationHandler implements NotificationListener {
    
    /** The logger */
    private Logger logger = Logger.getLogger(this.getClass());
    /** The sessions map */
    private Map sessions;
    /** The BTS connection */
    private BtsConnection btsConnection;
    /** The performance collector task to restart performance collection */
    private PerformanceRequest collector;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private PerformanceInfo filter = new DefaultPerformanceInfo();
	
	private Optional<PerformanceSource> fileCallback = Optional.empty();
	
	

    /**
     * Constructor
     * 
     * @param btsConnection the BTS connection
     */
    public PerformanceNotificationHandler(BtsConnection btsConnection) {
        super();
        this.sessions = new HashMap();
        this.btsConnection = btsConnection;
        this.btsConnection.subscribeNotification(this);
    }

    /**
     * Disposes the handler. Frees up all resources.
     */
    public void dispose() {
        this.btsConnection.unsubscribeNotification(this);
        this.sessions.clear();
        this.executor.shutdown();
    }
    
    public void setConnection(BtsConnection btsConnection){
    	this.btsConnection = btsConnection;
    	if (this.executor.isShutdown()) {
    		this.executor = Executors.newSingleThreadExecutor();
    	}
        this.btsConnection.subscribeNotification(this);
    }
    
    public void setFilter(PerformanceInfo filter) {
    	this.filter = filter;
    }
    
    public void setFileCallback(PerformanceSource callback) {
    	fileCallback = Optional.ofNullable(callback);
    }
    
    public PerformanceInfo getFilter() {
    	return filter;
    }

    /**
     * Adds a new performance reporting session.
     * 
     * @param sessionId the session Id of the session
     * @param task the task object to re initiate the performance collector
     */
    protected void addSession(String sessionId, PerformanceReportTask task) {
        if (!this.sessions.containsKey(sessionId)) {
            this.sessions.put(sessionId, task);
        }
    }

    /**
     * Removes the performance reporting session.
     * 
     * @param sessionId the session Id of the session
     */
    protected void removeSession(String sessionId) {
        this.sessions.remove(sessionId);
    }

    /**
     * Sets the collector task to restart it for collecting new performance file lists
     * 
     * @param collector the collector task to restart
     */
    protected void setCollector(PerformanceRequest collector) {
        this.collector = collector;
    }

    /**
     * Handles the performance file list notifications from BTSs
     *
     * @see com.nokia.em.bts.rp.master.connection.NotificationListener#btsNotificationReceived(com.nokia.em.bts.rp.master.message.BtsMessage)
     */
    public void btsNotificationReceived(BtsMessage btsMsg) {
        if (btsMsg instanceof PerformanceFileListNotification) {

            final PerformanceFileListNotification performanceNotif = (PerformanceFileListNotification) btsMsg;
            
            executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
	            		fileCallback.ifPresent( s -> s.onStart());
	            		handleNotification(performanceNotif);
	            		fileCallback.ifPresent( s -> s.onFinish());
					} catch (Exception e) {
						logger.error("", e);
					}					
				}
			});
        }
    }

    /**
     * Handles the notification
     * 
     * @param btsMsg the message containing the list of performance files
     */
    private void handleNotification(PerformanceFileListNotification btsMsg) {
        FileEntry[] fileEntries = btsMsg.getFileEntries();

        // build message containing the same list
        String[] files = new String[fileEntries.length];

        if (fileEntries.length > 0) {
            for (int i = 0; i < fileEntries.length; i++) {
                String fileName = fileEntries[i].getPath();
                String completeName = fileName.substring(fileName.lastIndexOf("") + 1);
                files[i] = fileName;
                StringTokenizer fileNameTokens = new StringTokenizer(fileName, "");
                
                if (filter.accept(completeName) && (fileNameTokens.countTokens() == 8
                        || fileNameTokens.countTokens() == 7)) {
                    this.logger.debug("" + fileName);

                    fileNameTokens.nextToken();
                    fileNameTokens.nextToken();
                    String pmoidAndDn = fileNameTokens.nextToken() + fileNameTokens.nextToken();
                    String sessionId = fileNameTokens.nextToken();
                    PerformanceReportTask task = (PerformanceReportTask) this.sessions
                            .get(sessionId);
                    // If the task doesn't exist then no need to process the files in
                    // the directory also we need to finish the cycle.
                    if (task != null) {
                        try {
                            // wait while the task is busy
                            while (task.isBusy()) {
                                try {
                                    Thread.sleep(60000L);
                                } catch (InterruptedException e) {
                                    // do nothing
                                }
                            }
                            if (task.isStarted()) {
                                task.resume();
                            } else {
                                task.start();
                            }
                            FileTransfer transfer = btsConnection.getFileTransferFactory().createFileTransfer();
                            transfer.setSource(fileEntries[i]);
                            File file = transfer.download(task.getTargetDirectory());
                            file = filter.process(file); 
                            if ( file != null ) {
                            	file = FileUtils.rename(file, getFileName(fileEntries[i].getPath()));
                            }
                            if ( file != null ) {	                                	
                            	final File f = file;
                            	fileCallback.ifPresent( s -> s.onFile(pmoidAndDn, f));
                            }
							task.addFile(pmoidAndDn, file);
                            continue;
                        } catch (FileTransferException e) {
                            //put 10% as progress
                            this.logger.warn("", e);
                            task.setProgress(10);
                            continue;
                        }
                    }
                    this.logger.debug(""
                            + sessionId + "");
					this.collector.restart();
                } else {
                    this.logger.warn("" + fileName);
                }
            }
        }
        // send response to BTS
        int counter = btsMsg.getCounter();
        FileListMessage fileListResMsg = new FileListMessage(counter, files);
        this.btsConnection.sendToBTS(fileListResMsg);
    }
    
    private String getFileName(String fileName) {
		return FileUtils.getName(new File(fileName));
	}
}
