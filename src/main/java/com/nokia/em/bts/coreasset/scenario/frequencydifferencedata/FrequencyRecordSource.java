/*
 * Callback of a frequency record scenario: the start of processing, each batch of records as an
 * array, and error codes.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callback of the {@link FrequencyRecordTask}.
 */
public interface FrequencyRecordSource
{
	void processingStarted();

	void recordsReceived(FrequencyRecord[] records);

	void reportError(int errorCode);
}
