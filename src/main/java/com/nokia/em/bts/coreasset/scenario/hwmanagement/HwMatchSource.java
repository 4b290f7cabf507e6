package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware match scenario ({@link HwMatchTask}).
 */
public interface HwMatchSource {
}
