package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware test scenario ({@link HwTestTask}).
 */
public interface HwTestTarget {
}
