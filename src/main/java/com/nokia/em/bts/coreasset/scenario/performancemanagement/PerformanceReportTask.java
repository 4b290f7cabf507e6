/*
 * Turns performance files for a set of sessions into listener events. start points the handler at
 * the request's collector, registers this task under every interval map key and signals the start
 * of transfer. Each file passed to addFile is parsed, with every measurement going through
 * consume, and then reported as completed or failed. stop unregisters the same keys. started and
 * busy are volatile so that other threads see their changes.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceConsumer;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.XmlPerformanceParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Performance reporting session, fed with files by the
 * {@link PerformanceNotificationHandler}: {@link #start()} registers the
 * session under each key of its interval map, and each file that the handler
 * downloads for it is read by an {@link XmlPerformanceParser} and reported to
 * the listener.
 */
public class PerformanceReportTask implements Scenario, PerformanceConsumer {

    private final Logger logger = Logger.getLogger(getClass());

    private PerformanceRequest request;

    private FileTransferListener2 listener;

    private PerformanceNotificationHandler handler;

    private String filePath;

    private Map intervalMap;

    private volatile boolean started;

    private volatile boolean busy;

    /**
     * connection, flag and target are accepted but not stored; only the request, listener,
     * handler, path and interval map are kept.
     */
    public PerformanceReportTask(BtsConnection connection, PerformanceRequest request,
            FileTransferListener2 listener, PerformanceNotificationHandler handler, String filePath,
            Map intervalMap, boolean flag, MessageTarget target) {
        this.request = request;
        this.listener = listener;
        this.handler = handler;
        this.filePath = filePath;
        this.intervalMap = intervalMap;
    }

    public PerformanceReportTask(BtsConnection connection, PerformanceRequest request, PerformanceSource source,
            FileTransferListener2 listener, PerformanceNotificationHandler handler, String filePath,
            Map intervalMap, boolean flag, MessageTarget target) {
        // The PerformanceSource is dropped, so this form behaves exactly like the constructor
        // above.
        this(connection, request, listener, handler, filePath, intervalMap, flag, target);
    }

    @Override
    public void start() {
        handler.setCollector(request);
        for (Object session : intervalMap.keySet()) {
            // Keys become strings through String.valueOf, so a key 1 registers as "1" and a null
            // key as "null". stop uses the same conversion so that each removeSession matches its
            // addSession, which requires the map to hold the same keys at stop as at start.
            handler.addSession(String.valueOf(session), this);
        }
        started = true;
        listener.transferStarted();
    }

    @Override
    public boolean stop() {
        for (Object session : intervalMap.keySet()) {
            handler.removeSession(String.valueOf(session));
        }
        started = false;
        listener.notifyStopped();
        return true;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isStarted() {
        return started;
    }

    public void resume() {
        // Only signals a restart to the listener and re-registers nothing, relying on the sessions
        // that start left in place.
        listener.transferStarted();
    }

    public String getTargetDirectory() {
        return filePath;
    }

    /**
     * Reads a downloaded performance file and reports it to the listener.
     */
    public void addFile(String pmoidAndDn, File file) {
        // busy is true only while one file is being parsed and reported, and the finally block
        // clears it even when parsing throws.
        busy = true;
        try {
            new XmlPerformanceParser(this).parse(file);
            listener.transferCompleted(file.getPath());
        } catch (Exception e) {
            logger.error(pmoidAndDn, e);
            // Any exception, from the parser or from transferCompleted, is logged under pmoidAndDn
            // and reported as failure 301 with its message.
            listener.transferFailed(301, e.getMessage());
        } finally {
            busy = false;
        }
    }

    public void setProgress(int progress) {
        listener.progressUpdated(progress);
    }

    /**
     * Reports one measurement of a parsed file to the listener.
     */
    @Override
    public void consume(Date date, String dn, String pmoid, String measurementName, String folder) {
        // Only the measurement name and folder reach the listener, always with 36; date, dn and
        // pmoid are ignored.
        listener.descriptorReceived(measurementName, folder, 36);
    }
}
