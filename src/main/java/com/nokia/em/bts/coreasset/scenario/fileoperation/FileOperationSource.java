/*
 * Callback of a timed file task: success carries a code and a label, and failure adds a status in
 * front of them.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Callback of the timed file task ({@link FileOperationTask}).
 */
public interface FileOperationSource {

    void onSucceeded(int code, String label);

    void onFailed(int status, int code, String label);
}
