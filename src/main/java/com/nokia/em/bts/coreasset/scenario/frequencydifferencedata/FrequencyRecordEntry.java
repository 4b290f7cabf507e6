/*
 * Immutable record of frequency-difference values, all fixed in the constructor. The Float fields
 * are boxed and may hold null, unlike the int fields. The Date and the neighbour-hit map are
 * stored as the caller passed them, so later changes to those objects show through this record.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * A frequency-difference record parsed from a file of the BTS.
 */
public class FrequencyRecordEntry implements FrequencyRecord
{
	private final Float uIAirMeasurement;
	private final int earfcnDl;
	private final int mcc;
	private final Date date;
	private final Float mean;
	private final int integrityLimit;
	private final int targetType;
	private final Float iOnly;
	private final Map<String, Integer> neighbourHits;

	public FrequencyRecordEntry(Float uIAirMeasurement, int earfcnDl, int mcc, Date date, Float mean,
			int integrityLimit, int targetType, Float iOnly, Map<String, Integer> neighbourHits)
	{
		this.uIAirMeasurement = uIAirMeasurement;
		this.earfcnDl = earfcnDl;
		this.mcc = mcc;
		this.date = date;
		this.mean = mean;
		this.integrityLimit = integrityLimit;
		this.targetType = targetType;
		this.iOnly = iOnly;
		this.neighbourHits = neighbourHits;
	}
}
