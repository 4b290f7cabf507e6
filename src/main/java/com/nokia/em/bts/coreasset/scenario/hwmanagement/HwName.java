package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the hardware naming scenario ({@link HwNamedTask}).
 */
public interface HwName {
}
