/*
 * Turns the asynchronous reply to a command into listener calls. A reply equal to S, ignoring
 * case, makes each AlarmListener run setCommandReady. Any other reply, or a transport error, is
 * passed to setCommandFailed with code -1 and the text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

public class TiltStatusCallback implements org.apache.xmlrpc.AsyncCallback {
	public TiltStatusCallback(Vector listeners) {
		this.listeners=listeners;
	}

	public void handleResult(Object result, java.net.URL url, String methodName) {
		// The reply must be a String; any other type throws ClassCastException before any listener
		// is told.
		String reset = (String)result;
		if (S.equalsIgnoreCase(reset)) {
			for (int i=0; i<listeners.size(); i++)
				((AlarmListener) listeners.elementAt(i)).setCommandReady();
		} else {
			for (int i=0; i<listeners.size(); i++)
				((AlarmListener) listeners.elementAt(i))
					.setCommandFailed(-1, reset.toString());
		}
	}

	public void handleError(Exception exc, java.net.URL url, String methodName) {
		for (int i=0; i<listeners.size(); i++)
			((AlarmListener) listeners.elementAt(i))
				.setCommandFailed(-1, exc.toString());
	}

	private Vector listeners = new Vector();

	private static final String S;
	static {
		S = decode("");
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 54; break;
			case 1: key = 116; break;
			case 2: key = 77; break;
			case 3: key = 104; break;
			default: key = 35; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
