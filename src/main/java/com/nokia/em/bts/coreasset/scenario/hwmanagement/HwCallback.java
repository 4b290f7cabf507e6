package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the Hardware Management Command scenario
 * ({@link HwManagementScenario}).
 */
public interface HwCallback {

    /**
     * Called when the BTS has carried out the command.
     */
    void onSuccess();

    /**
     * Called when the command failed.
     *
     * @param code the result code
     */
    void onResult(int code);
}
