/*
 * Name and size of one file, passed in lists to TechLogPolicy.setStatusDetail.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech-log file by name, with its size.
 */
public class TechLogFile {

	private String name;

	private double size;

	public TechLogFile(String name, double size) {
		this.name = name;
		this.size = size;
	}
}
