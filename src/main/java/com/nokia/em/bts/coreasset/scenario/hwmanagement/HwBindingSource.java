package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the Hardware Management Status scenario
 * ({@link HwStatusScenario}).
 */
public interface HwBindingSource {

    /**
     * Called when the BTS has accepted the status.
     */
    void onSuccess();

    /**
     * Called when the status request failed.
     *
     * @param code the result code
     */
    void onResult(int code);
}
