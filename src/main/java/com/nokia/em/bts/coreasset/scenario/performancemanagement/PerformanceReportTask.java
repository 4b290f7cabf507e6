package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Performance reporting session, fed with files by the
 * {@link PerformanceNotificationHandler}. Its work is written with the
 * tech-log issue.
 */
public class PerformanceReportTask implements Scenario {

    private BtsConnection connection;

    private PerformanceRequest request;

    private PerformanceSource source;

    private FileTransferListener2 listener;

    private PerformanceNotificationHandler handler;

    private String filePath;

    private Map intervalMap;

    private boolean flag;

    private MessageTarget target;

    public PerformanceReportTask(BtsConnection connection, PerformanceRequest request,
            FileTransferListener2 listener, PerformanceNotificationHandler handler, String filePath,
            Map intervalMap, boolean flag, MessageTarget target) {
        this.connection = connection;
        this.request = request;
        this.listener = listener;
        this.handler = handler;
        this.filePath = filePath;
        this.intervalMap = intervalMap;
        this.flag = flag;
        this.target = target;
    }

    public PerformanceReportTask(BtsConnection connection, PerformanceRequest request, PerformanceSource source,
            FileTransferListener2 listener, PerformanceNotificationHandler handler, String filePath,
            Map intervalMap, boolean flag, MessageTarget target) {
        this(connection, request, listener, handler, filePath, intervalMap, flag, target);
        this.source = source;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }

    public boolean isBusy() {
        throw new UnsupportedOperationException();
    }

    public boolean isStarted() {
        throw new UnsupportedOperationException();
    }

    public void resume() {
        throw new UnsupportedOperationException();
    }

    public String getTargetDirectory() {
        throw new UnsupportedOperationException();
    }

    public void addFile(String pmoidAndDn, File file) {
        throw new UnsupportedOperationException();
    }

    public void setProgress(int progress) {
        throw new UnsupportedOperationException();
    }
}
