package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware request scenario ({@link ScenarioRunner}).
 */
public interface HwDescriptor {

    /**
     * Called when the BTS has carried out the request.
     */
    void onCompleted();

    /**
     * Called when the request failed.
     *
     * @param code the result code
     */
    void onError(int code);
}
