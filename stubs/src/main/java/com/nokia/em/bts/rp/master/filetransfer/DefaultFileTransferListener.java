/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener: a listener that ignores every event. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A {@link FileTransferListener2} that ignores every event.
 */
public class DefaultFileTransferListener implements FileTransferListener2 {

    @Override
    public void transferStarted() {
    }

    @Override
    public void transferCancelled() {
    }

    @Override
    public void transferCompleted(String path) {
    }

    @Override
    public void transferAborted(int code) {
    }

    @Override
    public void transferRefused(int code) {
    }

    @Override
    public void cancelFailed(int code) {
    }

    @Override
    public void transferFailed(int code, String message) {
    }

    @Override
    public void progressUpdated(float percentage) {
    }

    @Override
    public void descriptorReceived(String name, String version, int state) {
    }

    @Override
    public void notifyFinished(String path) {
    }

    @Override
    public void notifyError(int code) {
    }

    @Override
    public void notifyStopped() {
    }
}
