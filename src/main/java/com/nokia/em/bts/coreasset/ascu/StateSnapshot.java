/*
 * Wraps a Vector of entries by reference. getEntry casts each element, so the Vector must hold
 * only StateEntry objects.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * The state of the items of an asset.
 */
public class StateSnapshot {
	public StateSnapshot(Vector entries) {
		this.entries = entries;
	}

	public int getEntryCount() { return entries.size(); }
	public StateEntry getEntry(int index) { return (StateEntry) entries.elementAt(index); }

	private final Vector entries;
}
