/*
 * Holds one version string; the reader creates it only from a non-empty, trimmed line.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Version read from a self test result file.
 */
class FileVersionInfo {

	private final String version;

	FileVersionInfo(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
