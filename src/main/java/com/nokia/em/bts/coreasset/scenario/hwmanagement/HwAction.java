package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware action scenario ({@link HwActionTask}).
 */
public interface HwAction {

    /**
     * Called when the BTS has carried out the action.
     */
    void onSuccess();

    /**
     * Called when the action failed.
     *
     * @param code the result code
     */
    void onFailure(int code);
}
