package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * A frequency-difference record read from the BTS.
 */
public interface FrequencyRecord
{
}
