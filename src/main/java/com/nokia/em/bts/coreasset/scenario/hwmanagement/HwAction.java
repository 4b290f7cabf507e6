package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware action scenario ({@link HwActionTask}).
 */
public interface HwAction {
}
