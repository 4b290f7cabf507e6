package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware test scenario ({@link HwTestTask}).
 */
public interface HwTestTarget {

    /**
     * Called when the BTS has passed the test.
     */
    void onSuccess();

    /**
     * Called when the test failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
