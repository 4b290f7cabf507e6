/*
 * Declares the selection callback and an enum with no constants that holds a single static int.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware selection scenario ({@link HardwareScenario}).
 */
public interface HwSelection {

    /**
     * Called when the BTS has accepted the selection.
     */
    void onSuccess();

    /**
     * Called when the selection failed.
     *
     * @param code the result code
     */
    void onFailure(int code);

    /**
     * The selection sent to the BTS.
     */
    enum HwSelectionMode {
        /**
         * The bare semicolon ends an empty constant list, which an enum needs before it can
         * declare other members.
         */
        ;

        /** Control flow flag read by the hardware scenarios; 0 by default. */
        public static int controlFlowFlag;
    }
}
