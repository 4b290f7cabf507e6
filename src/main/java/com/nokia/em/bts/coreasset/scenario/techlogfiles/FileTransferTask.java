package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Downloads one tech-log file for a {@link LogWorker}, on the thread pool of
 * {@link TechLogFileScenario}. Its work is written with the tech-log issue.
 */
public class FileTransferTask implements Runnable {

    private BtsConnection connection;

    private FileEntry entry;

    private LogWorker worker;

    private FileTransferListener2 listener;

    private int scenarioId;

    private int timeout;

    public FileTransferTask(BtsConnection connection, FileEntry entry, LogWorker worker,
            FileTransferListener2 listener, int scenarioId, int timeout) {
        this.connection = connection;
        this.entry = entry;
        this.worker = worker;
        this.listener = listener;
        this.scenarioId = scenarioId;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }

    public void abort() {
        throw new UnsupportedOperationException();
    }

    public boolean isDone() {
        throw new UnsupportedOperationException();
    }
}
