/*
 * Callback of a frequency-difference scenario, which either completes or fails with an error code,
 * plus the band, limit and mode enum types that the request carries.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Callback of the {@link FrequencyDifferenceTask}.
 */
public interface FrequencyDifferenceSource
{
	void completed();

	void failed(int errorCode);

	/**
	 * Frequency band of the request.
	 */
	enum FrequencyBand
	{
	}

	/**
	 * Limit of the request.
	 */
	enum FrequencyLimit
	{
	}

	/**
	 * Mode of the request.
	 */
	enum FrequencyMode
	{
	}
}
