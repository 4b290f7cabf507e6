/*
 * Receives the asynchronous reply to a tilt command. A non-negative integer reply starts polling
 * the unit's status every two seconds over the same XmlRpcClient, then reports ready, failure or
 * RPC error to every AlarmListener. A negative reply goes straight to the listeners as an error.
 * The listener Vector is kept as given, so changes the caller makes to it change who is notified,
 * and polling blocks the thread that calls handleResult until the loop ends.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltResultCallback implements AsyncCallback {
	public TiltResultCallback(String unitId, Vector listeners, XmlRpcClient client) {
		this.unitId = unitId;
		this.listeners = listeners;
		this.client = client;
	}

	public void handleResult(Object response, URL url, String method) {
		// A reply whose text is not an integer throws NumberFormatException out of this method
		// before any listener is told.
		if (Integer.parseInt(response.toString()) >= 0) {
			Vector unitAddress = new Vector();
			unitAddress.addElement(unitId);
			String status = S[11];
			try {
				// An interruption is only logged, so the first status query still follows.
				Thread.sleep(2000);
			} catch (Exception x) {
				log.error(S[10], x);
			}

			// Poll the unit's status every two seconds until it matches S[12] or the query fails.
			while (!S[12].equalsIgnoreCase(status)) {
				try {
				    Object result = client.execute(S[1], unitAddress);
				    log.debug(S[5] + result.toString());

					Vector unitList = (Vector) result;
					// An empty unit list makes this null. The null dereference that follows goes
					// to the generic catch and then to handleError.
					Hashtable unitData = findMatchingTable(unitList);
					Vector statv = (Vector) unitData.get(S[4]);
				    status = (String) statv.elementAt(0);
					// The three accepted statuses keep the loop running with no listener call and
					// no limit on attempts. Of these, only S[8] ends the loop, through
					// notifyReady.
					if (S[9].equalsIgnoreCase(status) ||
					S[7].equalsIgnoreCase(status) ||
					S[0].equalsIgnoreCase(status)) {
						if (S[8].equalsIgnoreCase(status)) {
							notifyReady();
							break;
						}
					} else { // Any other status is reported as a failure.
						notifyFailed(status);
						break;
					}
				} catch (XmlRpcException xr) {
					log.error(S[3] + Integer.toString(xr.code) + S[2], xr);
					notifyXmlRpcFailed(xr);
					break;
				} catch (Exception x) {
					log.error(x);
					handleError(x, url, method);
					break;
				}

				try {
					Thread.sleep(2000);
				} catch (Exception x) {
					log.error(S[6], x);
				}
			}
		} else {
			for (int i = 0; i < listeners.size(); i++) {
				((AlarmListener) listeners.elementAt(i))
					.setTiltError(-1, response.toString());
			}
		}
	}	

	// Returns the first table containing the unit id, or the last one if none does.
	private Hashtable findMatchingTable(Object list) {
		Vector v = (Vector) list;
		Hashtable t = null;
		for (int i=0; i<v.size(); i++) {
			t = (Hashtable) v.elementAt(i);
			if (t.containsValue(unitId))
				break;
		}
		return t;
	}

	private void notifyFailed(String status) {
		for (int i = 0; i < listeners.size(); i++)
			((AlarmListener) listeners.elementAt(i))
				.setTiltFailed(unitId, status, S[13]);
	}

	private void notifyReady() {
		for (int i = 0; i < listeners.size(); i++)
			((AlarmListener) listeners.elementAt(i)).setTiltReady(unitId);
	}

	private void notifyXmlRpcFailed(XmlRpcException xr) {
		for (int i=0; i<listeners.size(); i++)
			((AlarmListener) listeners.get(i)).setTiltError(xr.code, xr.toString());
	}

	/**
	 * This is also the AsyncCallback entry point for transport errors. Every listener gets
	 * setTiltFailed with status S[14] and the exception text.
	 */
	public void handleError(Exception exc, URL url, String method) {
		for (int i = 0; i < listeners.size(); i++)
			((AlarmListener) listeners.elementAt(i))
				.setTiltFailed(unitId, S[14], exc.toString());
	}

	private String unitId = "";
	private Vector listeners = new Vector();
	private XmlRpcClient client = null;
	private Logger log = Logger.getLogger(getClass());

	private static final String[] S;
	static {
		String[] t = new String[15];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		t[3] = decode("");
		t[4] = decode("");
		t[5] = decode("");
		t[6] = decode("");
		t[7] = decode("");
		t[8] = decode("");
		t[9] = decode("");
		t[10] = decode("");
		t[11] = decode("");
		t[12] = decode("");
		t[13] = decode("");
		t[14] = decode("");
		S = t;
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 12; break;
			case 1: key = 13; break;
			case 2: key = 125; break;
			case 3: key = 96; break;
			default: key = 99; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
