/*
 * Callback interface registered with an AscuUnit, with one method per event. The events are
 * lifecycle steps (started, stopping, stopped, connected, registered), errors that each carry a
 * code and a text, replies and subscriptions, the results of set commands and tilt settings, and
 * updated tilt groups, sites, parameters, states and raised alarms.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Listener of an {@link AscuUnit}.
 */
public interface AlarmListener {

	void started();

	void stopped();

	void connected();

	void connectionFailed(int code, String text);

	void stopping();

	void stopError(int code, String text);

	void registered();

	void error(int code, String text);

	void failure(int code, String text);

	/**
	 * PollingThread calls this with the XmlRpcException code and text when a poll fails.
	 */
	void commError(int code, String text);

	void xmlError(int code, String text);

	/**
	 * PollingThread calls this with code -1 and the server's answer as text after each successful
	 * poll.
	 */
	void responseReceived(int code, String text);

	void subscribed(String id);

	void errorOccurred(String id, String reason, String text);

	void setCommandReady();

	void setCommandFailed(int code, String text);

	void setTiltReady(String unitId);

	void setTiltFailed(String unitId, String status, String text);

	void setTiltError(int code, String text);

	void groupUpdated(TiltGroup group);

	void refreshError(int code, String text);

	void siteUpdated(SiteParent site);

	void statusError(int code, String text);

	void paramsUpdated(TiltParams params);

	void paramsError(int code, String text);

	void stateUpdated(StateSnapshot state);

	void stateError(int code, String text);

	void alarmRaised(Alarm alarm);
}
