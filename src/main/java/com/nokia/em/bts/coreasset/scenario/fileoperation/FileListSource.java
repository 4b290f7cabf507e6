/*
 * Callback of a file-list operation: one method for completion, and one for failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Callback of the file-list operation ({@link FileOperationScenario}).
 */
public interface FileListSource {

    void onCompleted();

    void onError(int code);
}
