/*
 * Callback interface: one method for completion, and one for failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callback of the {@link FrequencyInfoTask}.
 */
public interface FrequencyInfoRequest
{
	void completed();

	void failed(int errorCode);
}
