package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Listener of the commissioning scenario ({@link CommissioningScenario}).
 */
public interface CommissioningSource {

    /**
     * Called when all the files named by the BTS have been handled.
     */
    void onCompleted();

    /**
     * Called when the scenario failed.
     *
     * @param code the result code
     */
    void onError(int code);

    /**
     * Called when a file has been transferred.
     *
     * @param name the name of the file
     */
    void onFileTransferred(String name);

    /**
     * Called when the transfer of a file could not start or was cancelled.
     *
     * @param name the name of the file
     */
    void onFileTransferFailed(String name);

    /**
     * Called when the transfer of a file failed.
     *
     * @param text the text reported by the transfer
     * @param name the name of the file
     */
    void onFileTransferError(String text, String name);
}
