/*
 * Value object whose equality and hash come entirely from its configuration table. Entries built
 * from equal tables are therefore interchangeable as map keys or set members.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * An entry of a {@link TiltGroup}: the configuration table it was read from.
 */
public class TiltEntry {
	public TiltEntry(Hashtable config) {
		this.config = config;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TiltEntry && config.equals(((TiltEntry) o).config);
	}

	@Override
	public int hashCode() {
		return config.hashCode();
	}

	private final Hashtable config;
}
