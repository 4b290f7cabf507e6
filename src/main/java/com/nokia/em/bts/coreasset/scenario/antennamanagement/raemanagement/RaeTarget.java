package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE management scenario {@link RaeTask}.
 */
public interface RaeTarget {
}
