/*
 * Record of a scenario's name, id, enabled flag and BTS index, fixed at construction, with getters
 * for all but the enabled flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A test scenario running on a BTS: its name, id, whether it is enabled, and the index of
 * the BTS (0 if not given).
 */
public class ScenarioEntry {

	private String name;

	private int scenarioId;

	private boolean enabled;

	private int btsIndex;

	public ScenarioEntry(String name, int scenarioId, boolean enabled) {
		this(name, scenarioId, enabled, 0);
	}

	/**
	 * No value is checked; a null name or a negative id is stored as given.
	 */
	public ScenarioEntry(String name, int scenarioId, boolean enabled, int btsIndex) {
		this.name = name;
		this.scenarioId = scenarioId;
		this.enabled = enabled;
		this.btsIndex = btsIndex;
	}

	public String getName() {
		return name;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	/** Same as {@link #getScenarioId()}. */
	public int getCode() {
		return scenarioId;
	}

	public int getBtsIndex() {
		return btsIndex;
	}
}
