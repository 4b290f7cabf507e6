/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileTransferListener: the callbacks of one download, doing nothing until overridden. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Receives the events of a file transfer. Every method does nothing; subclasses override what they need.
 */
public class FileTransferListener {

    public void progressChanged(int percentage) {
    }

    public void transferEnded(String fileName) {
    }

    public void transferCompleted(String fileName, long bytes) {
    }

    public void transferFailed(String errorMessage) {
    }

    public void transferCancelled(String fileName) {
    }
}
