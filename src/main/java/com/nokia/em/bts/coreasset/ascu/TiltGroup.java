/*
 * Builds a group record from a property table and a list of per-entry tables, wrapping each entry
 * table in a TiltEntry, and exposes the four group strings and the entry list. The property keys
 * come from the static S array, which decode fills when the class is initialised, so it is ready
 * before any constructor runs. equals and hashCode both use the entry list and all four strings,
 * so two groups match only when all five match.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltGroup {

	public TiltGroup(Hashtable properties, Vector configList) {
		// A key missing from the table makes Hashtable.get return null, which replaces the ""
		// default, so the getters can return null.
		this.name = (String) properties.get(S[1]);
		this.type = (String) properties.get(S[3]);
		this.state = (String) properties.get(S[0]);
		this.status = (String) properties.get(S[2]);

		for (int i=0; i<configList.size(); i++) {
			TiltEntry entry = new TiltEntry((Hashtable) configList.elementAt(i));
			entries.add(entry);
		}
	}

	public Vector getEntries() { return entries; }
	public TiltEntry getEntry(int index) {
		// An index at or past the end yields null, but a negative index is not checked here and
		// reaches Vector.elementAt, which throws.
		return index < entries.size() ? (TiltEntry) entries.elementAt(index) : null;
	}
	public int getEntryCount() { return entries.size(); }
	public void addEntry(TiltEntry entry) { entries.addElement(entry); }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getState() { return state; }
	public String getStatus() { return status; }

	@Override
	public boolean equals(Object o)
	{
	    if(this == o)
	        return true;
	
	    if(!(o instanceof TiltGroup))
	        return false;
	
	    TiltGroup that = (TiltGroup) o;
	    return !(entries != null ? !entries.equals(that.entries) : that.entries != null) && !(name != null ? !name.equals(that.name) : that.name != null) && !(state != null ? !state.equals(that.state) : that.state != null) && !(type != null ? !type.equals(that.type) : that.type != null) && !(status != null ? !status.equals(that.status) : that.status != null);
	}

	@Override
	public int hashCode()
	{
		// addEntry changes this value. For example, an empty entry list (hash 1) and four null
		// strings give 29^4 = 707281.
		int result = entries != null ? entries.hashCode() : 0;
		result = 29 * result + (name != null ? name.hashCode() : 0);
		result = 29 * result + (type != null ? type.hashCode() : 0);
		result = 29 * result + (state != null ? state.hashCode() : 0);
		result = 29 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	private Vector entries = new Vector();
	private String name = "";
	private String type = "";
	private String state = "";
	private String status = "";

	private static final String[] S;
	static {
		String[] t = new String[4];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		t[3] = decode("");
		S = t;
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 57, and XOR
			// with the same key reverses itself.
			switch (i % 5) {
			case 0: key = 5; break;
			case 1: key = 89; break;
			case 2: key = 57; break;
			case 3: key = 116; break;
			default: key = 57; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
