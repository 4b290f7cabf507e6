/*
 * Mutable pair of a number and a value, set only through setters and sent inside group, info and
 * source requests.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A RAE detail: a number and its value.
 */
public class RaeDetail {

	private int number;

	private int value;

	public void setNumber(int number) {
		this.number = number;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
