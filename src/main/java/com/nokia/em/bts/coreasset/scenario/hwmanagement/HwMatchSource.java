package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware match scenario ({@link HwMatchTask}).
 */
public interface HwMatchSource {

    /**
     * Called when the BTS has found the match.
     */
    void onSuccess();

    /**
     * Called when the match failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
