/*
 * Downloads one FileEntry when run, hands the file to the LogWorker and then acknowledges the file
 * name to the BTS under the given scenario id. The order matters: the worker receives the file
 * before the acknowledgement goes out. A FileTransException turns into an onError with its code
 * instead, and then no acknowledgement is sent. The done flag is set in finally, so isDone turns
 * true after either outcome. The done flag is volatile, so a thread polling isDone sees it, while
 * abort cancels the transfer from any thread.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Downloads one tech-log file for a {@link LogWorker}, on the thread pool of
 * {@link TechLogFileScenario}, and acknowledges it to the BTS.
 */
public class FileTransferTask implements Runnable {

    private BtsConnection connection;

    private FileEntry entry;

    private LogWorker worker;

    private FileTransferListener2 listener;

    private int scenarioId;

    private FileTransfer transfer;

    private volatile boolean done;

    /**
     * @param listener the listener of the download, a {@link Messenger}
     * @param timeout not used by this download
     */
    public FileTransferTask(BtsConnection connection, FileEntry entry, LogWorker worker,
            FileTransferListener2 listener, int scenarioId, int timeout) {
        this.connection = connection;
        this.entry = entry;
        this.worker = worker;
        this.listener = listener;
        this.scenarioId = scenarioId;
        // The transfer is made and given its entry here rather than in run, so abort has a
        // transfer to cancel even before run begins.
        this.transfer = connection.getFileTransferFactory().createFileTransfer();
        this.transfer.setEntry(entry);
    }

    @Override
    public void run() {
        try {
            File file = transfer.download(listener);
            ((Messenger) listener).onProgress(entry.getName(), file.length());
            worker.addFile(file);
            connection.sendToBTS(TechLogMessageFactory.createMessage(scenarioId, entry.getName()));
        } catch (FileTransException e) {
            ((Messenger) listener).onError(e.getErrorCode());
        } finally {
            done = true;
        }
    }

    public void abort() {
        transfer.cancel();
    }

    public boolean isDone() {
        return done;
    }
}
