package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware naming scenario ({@link HwNamedTask}).
 */
public interface HwName {

    /**
     * Called when the BTS has accepted the name.
     */
    void onSuccess();

    /**
     * Called when the naming failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
