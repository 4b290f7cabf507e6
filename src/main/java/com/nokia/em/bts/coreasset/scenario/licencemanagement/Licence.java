/*
 * Bean pairing one LicenceDates with one LicenceCounters; both start as null and are set only
 * through their setters.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence: its dates and its counters.
 */
public class Licence {

	private LicenceDates dates;

	private LicenceCounters counters;

	public void setDates(LicenceDates dates) {
		this.dates = dates;
	}

	public void setCounters(LicenceCounters counters) {
		this.counters = counters;
	}
}
