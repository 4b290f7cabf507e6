/*
 * Forwards every FileTransferListener2 call to the method of the same name on the wrapped
 * listener, and maps the Messenger calls onto that listener. onTransferStarted becomes
 * transferStarted, onError and showError both become notifyError, and close becomes notifyStopped.
 * onProgress and onRate have empty bodies, so byte counts and rates never reach the listener; only
 * progressUpdated carries progress. TechLogTask wraps its scenario's fileTransferManager in one of
 * these for its LogWorker.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Adapter over a {@link FileTransferListener2}: passes the transfer events on
 * to it and tells it of the progress and errors of a tech-log collection.
 */
public class ListenerMessenger implements Messenger {

    /**
     * Protected, so subclasses can reach the wrapped listener directly, for example to give
     * onProgress or onRate a body.
     */
    protected final FileTransferListener2 listener;

    public ListenerMessenger(FileTransferListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onTransferStarted() {
        listener.transferStarted();
    }

    @Override
    public void onProgress(String fileName, long bytes) {
    }

    /**
     * Called with the transfer rate of a file.
     *
     * @param fileName the file in transfer
     * @param rate the transfer rate
     */
    public void onRate(String fileName, float rate) {
    }

    @Override
    public void onError(int code) {
        listener.notifyError(code);
    }

    @Override
    public void showError(int code) {
        listener.notifyError(code);
    }

    @Override
    public void close() {
        listener.notifyStopped();
    }

    @Override
    public void transferStarted() {
        listener.transferStarted();
    }

    @Override
    public void transferCancelled() {
        listener.transferCancelled();
    }

    @Override
    public void transferCompleted(String path) {
        listener.transferCompleted(path);
    }

    @Override
    public void transferAborted(int code) {
        listener.transferAborted(code);
    }

    @Override
    public void transferRefused(int code) {
        listener.transferRefused(code);
    }

    @Override
    public void cancelFailed(int code) {
        listener.cancelFailed(code);
    }

    @Override
    public void transferFailed(int code, String message) {
        listener.transferFailed(code, message);
    }

    @Override
    public void progressUpdated(float percentage) {
        listener.progressUpdated(percentage);
    }

    @Override
    public void descriptorReceived(String name, String version, int state) {
        listener.descriptorReceived(name, version, state);
    }

    /**
     * LogWorker calls this with the collection label once every file queued before its END marker
     * has gone to the collector.
     */
    @Override
    public void notifyFinished(String path) {
        listener.notifyFinished(path);
    }

    @Override
    public void notifyError(int code) {
        listener.notifyError(code);
    }

    @Override
    public void notifyStopped() {
        listener.notifyStopped();
    }
}
