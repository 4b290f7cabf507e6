package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware parameter scenario ({@link HwParameterTask}).
 */
public interface HwParameter {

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
