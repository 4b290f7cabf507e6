/*
 * Holds a site's property table, name, id and configuration entries. The name and id start as
 * empty strings and the entries as an empty Vector.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The site of an asset: the properties table it was made from, its name, its id and its
 * configuration entries.
 */
public class SiteParent {
	public SiteParent(Hashtable properties) {
		this.properties = properties;
	}

	public String getName() { return name; }
	public String getId() { return id; }
	public int getCount() { return entries.size(); }
	/**
	 * Casts the element to CoreAssetConfigView. An index outside 0 to getCount()-1 throws from
	 * Vector.elementAt.
	 */
	public CoreAssetConfigView getEntry(int index) { return (CoreAssetConfigView) entries.elementAt(index); }

	private final Hashtable properties;
	private String name = "";
	private String id = "";
	private final Vector entries = new Vector();
}
