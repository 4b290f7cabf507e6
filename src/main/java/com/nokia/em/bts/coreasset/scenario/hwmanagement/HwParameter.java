package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware parameter scenario ({@link HwParameterTask}).
 */
public interface HwParameter {

    /**
     * Called when the BTS has accepted the parameter.
     */
    void onSuccess();

    /**
     * Called when the parameter request failed.
     *
     * @param code the result code
     */
    void onFailure(int code);

    /**
     * The kind of the parameter.
     */
    enum HwParameterKind {
    }

    /**
     * The limit of the parameter.
     */
    enum HwParameterLimit {
    }
}
