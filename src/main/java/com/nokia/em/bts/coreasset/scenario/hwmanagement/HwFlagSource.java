package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware reset scenario ({@link ResetScenario}).
 */
public interface HwFlagSource {

    /**
     * Called when the BTS has accepted the reset.
     */
    void onSuccess();

    /**
     * Called when the reset failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
