/*
 * Reads a file's trimmed first line as its version.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the version of a self test result file: its first line.
 */
class FileVersionReader {

	/**
	 * @param file the file to read
	 * @return the version, or null if the file cannot be read or is empty
	 */
	public FileVersionInfo read(File file) {
		// try-with-resources closes the reader on every path; FileReader decodes with the platform
		// default charset.
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line = reader.readLine();
			// A whitespace-only first line counts as empty, so a line of "  " yields null rather
			// than an empty version.
			if (line == null || line.trim().length() == 0) {
				return null;
			}
			return new FileVersionInfo(line.trim());
		} catch (IOException e) {
			return null;
		}
	}
}
