package com.nokia.em.bts.coreasset.configuration;

/**
 * Listener of a configuration task (activation, deactivation, upload, download).
 */
public interface Task {

    /**
     * The BTS accepted the request.
     */
    void accepted();

    /**
     * The BTS rejected the request.
     */
    void rejected(int reason);

    /**
     * The task ended successfully.
     */
    void done();

    /**
     * The task failed with the given code.
     */
    void failed(int code);
}
