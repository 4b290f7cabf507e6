/*
 * Holds the six strings of one tilt parameter set. The protected constructor reads them from a
 * config table using keys from the static S array; the public constructor leaves them empty for
 * the setters to fill. Fields start as "", so an instance that is never filled returns empty
 * strings rather than null.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltParams {
	protected TiltParams(Hashtable config) {
		// Each get returns null for a missing key, and that null overwrites the "" default.
		address = (String) config.get(S[4]);
		name = (String) config.get(S[1]);
		type = (String) config.get(S[2]);
		state = (String) config.get(S[3]);
		status = (String) config.get(S[0]);
		description = (String) config.get(S[5]);
	}
	/**
	 * Creates parameters with all values empty.
	 */
	public TiltParams() {
	}

	public String getAddress() { return address; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getState() { return state; }
	public String getStatus() { return status; }
	public String getDescription() { return description; }

	public void setAddress(String val ) { address = val; }
	public void setName(String val) {name = val;}
	public void setType(String val) { type = val; }
	public void setState(String val) { state = val; }
	public void setStatus(String val) { status = val; }
	public void setDescription(String val) { description = val; }

	private String address = "";
	private String name = "";
	private String type = "";
	private String state = "";
	private String status = "";
	private String description = "";

	private static final String[] S;
	static {
		String[] t = new String[6];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		t[3] = decode("");
		t[4] = decode("");
		t[5] = decode("");
		S = t;
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			// Character i uses key i % 5, so index 5 reuses the key of index 0 (114). The result
			// is interned.
			switch (i % 5) {
			case 0: key = 114; break;
			case 1: key = 34; break;
			case 2: key = 33; break;
			case 3: key = 76; break;
			default: key = 3; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
