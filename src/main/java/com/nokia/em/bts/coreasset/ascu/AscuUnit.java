/*
 * Operations of a client of the antenna control server. It can start and stop the client and a
 * local callback server, register AlarmListeners, fetch alarms, details, status, texts and values,
 * set values and subscribe. It can also read the server's version, info, status code and time,
 * sync the time, refresh, poll, and look up monitored items by name. Results come back either as
 * return values or through the registered listeners. The Vectors are raw, so callers must cast
 * their elements.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client of the antenna control unit (ASCU) server.
 */
public interface AscuUnit {

	void start2();

	void stop();

	void startServer(int port);

	void addListener(AlarmListener listener);

	void removeListener(AlarmListener listener);

	String startListening(int port, AlarmListener listener);

	void reportStatus(TiltParams props, StateSnapshot items);

	void reportSnapshot(ActivationListener asset, SiteParent site);

	Vector fetchAlarmsByName(String name);

	Vector fetchAlarmsForName(String name);

	Vector fetchAll();

	Vector fetchPending();

	Vector fetchDetails(String component);

	String fetchStatus();

	String fetchText(String name);

	String fetchInfo();

	float fetchValue(String component);

	float setValue(String component, float value);

	void subscribe(String subscription);

	String getVersion();

	String getServerInfo();

	int getStatusCode();

	Date getServerTime();

	String syncTime(Date time);

	Vector getHistory();

	void refreshAll();

	void refreshStatus();

	void syncState();

	void startPolling(String period);

	void stopPolling();

	Vector getItemNames();

	Vector getItems();

	ItemInterface findItem(String item);

	String createAlarm(Hashtable alarm);
}
