package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The kind of match of the hardware match scenario ({@link HwMatchTask}).
 */
public enum HwMatchKind {
}
