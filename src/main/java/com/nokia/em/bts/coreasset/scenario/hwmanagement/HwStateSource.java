package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware query scenario ({@link QueryScenario}).
 */
public interface HwStateSource {

    /**
     * Called when the query succeeded.
     */
    void onSuccess();

    /**
     * Called when the query failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
