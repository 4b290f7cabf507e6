/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2: the caller's listener of a file transfer. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Receives the events of a file transfer and of the scenario around it.
 */
public interface FileTransferListener2 {

    void transferStarted();

    void transferCancelled();

    void transferCompleted(String path);

    void transferAborted(int code);

    void transferRefused(int code);

    void cancelFailed(int code);

    void transferFailed(int code, String message);

    void progressUpdated(float percentage);

    void descriptorReceived(String name, String version, int state);

    void notifyFinished(String path);

    void notifyError(int code);

    void notifyStopped();
}
