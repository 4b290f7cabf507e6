/*
 * Callback of a file upload: each sent file is reported with its path and detail, and each status
 * change with a status code and detail.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Callback of the file upload ({@link FileTransferScenario}).
 */
public interface FileStringSource {

    void reportFileSent(String path, int detailCode, String detailText);

    void reportStatus(int status, int detailCode, String detailText);
}
