/*
 * Names a file in the lists a TechLogListSource receives; only the name can be read back.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech-log file by name, with its state code.
 */
public class TechLogItem {

	private String name;

	private int code;

	public TechLogItem(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}
}
