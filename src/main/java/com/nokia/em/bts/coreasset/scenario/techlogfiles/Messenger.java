/*
 * Extends FileTransferListener2 with the calls a tech-log collection makes: start, byte progress,
 * errors and close.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Receives the progress and the errors of a tech-log collection.
 */
public interface Messenger extends FileTransferListener2 {

    void onTransferStarted();

    void onProgress(String fileName, long bytes);

    void onError(int code);

    void showError(int code);

    void close();
}
