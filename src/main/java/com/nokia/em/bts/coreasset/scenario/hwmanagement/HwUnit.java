/*
 * Holds a unit id and a float weight set in the constructor; nothing here reads them back.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A hardware unit: its id and weight.
 */
public class HwUnit {

	private int unitId;

	private float weight;

	public HwUnit(int unitId, float weight) {
		this.unitId = unitId;
		this.weight = weight;
	}
}
