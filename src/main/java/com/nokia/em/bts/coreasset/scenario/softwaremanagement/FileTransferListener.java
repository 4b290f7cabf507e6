/*
 * Translates the events of the rp master FileTransferListener into calls on a
 * FileTransferListener2, one call per event. Progress passes the percentage on. Completion keeps
 * the file name but drops the byte count, and cancellation drops the file name.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Adapter that passes the events of a download on to a {@link FileTransferListener2}.
 */
public class FileTransferListener extends com.nokia.em.bts.rp.master.filetransfer.FileTransferListener {

    private final FileTransferListener2 listener;

    public FileTransferListener(FileTransferListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void progressChanged(int percentage) {
        listener.progressUpdated(percentage);
    }

    @Override
    public void transferCompleted(String fileName, long bytes) {
        listener.transferCompleted(fileName);
    }

    @Override
    public void transferFailed(String errorMessage) {
        // Every failure reaches the wrapped listener with the fixed code 301, so only the message
        // text differs from one failure to the next.
        listener.transferFailed(301, errorMessage);
    }

    @Override
    public void transferCancelled(String fileName) {
        listener.transferCancelled();
    }
}
