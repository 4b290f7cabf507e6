/*
 * Mutable holder of three strings, each with its own setter and no getter; a value never set stays
 * null.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * An entry of a RAE management message: three values.
 */
public class RaeEntry {

	private String firstValue;

	private String secondValue;

	private String thirdValue;

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}
}
