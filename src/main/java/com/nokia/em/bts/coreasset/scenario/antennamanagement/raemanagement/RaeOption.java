package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Option of the RAE group scenario.
 */
public enum RaeOption {
}
