/*
 * Callback shared by three frequency query scenarios: completion, or failure with an error code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callback of the {@link FrequencyRequest}, {@link FrequencyAltTask} and {@link FrequencyIndexTask}.
 */
public interface FrequencyQuery
{
	void completed();

	void failed(int errorCode);
}
