/*
 * Callback of a file download: status changes, per-file processed, transferred and failed events
 * (with or without a result code), and completion of the whole operation.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Callback of the file download ({@link FileOperationScenario2}).
 */
public interface FileTaskSource {

    void notifyStatus(int status);

    void fileProcessed(String path);

    void fileTransferred(String path);

    void fileFailed(String errorMessage, String path);

    void fileFailed(String errorMessage, String path, int resultCode);

    void operationCompleted();
}
