package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware configuration scenario ({@link ConfigScenario}).
 */
public interface HwJobSource {

    /**
     * Called when the request has been sent to the BTS.
     */
    void onRequestSent();

    /**
     * Called when the BTS has accepted the configuration.
     */
    void onSuccess();

    /**
     * Called when the configuration failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
