package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Limit value of the RAE info scenario.
 */
public enum RaeLimit {
}
