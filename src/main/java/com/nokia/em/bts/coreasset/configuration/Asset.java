/*
 * Contract of a configuration asset. It holds string key/value pairs that can be read one by one,
 * as a key iterator or as a map, and can be replaced (setValues) or extended (addValues). It also
 * has an XML form, a RAT type key, priority and level numbers, and ConfigListeners. The notify
 * methods match the listener's onChanged, onRefresh, onChange and onUpdate.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ConfigKey;

/**
 * A configuration asset: its values, its XML form and its listeners.
 */
public interface Asset {

    Object createObject();

    Iterator<String> getKeys();

    String getValue(String key);

    Map<String, String> asMap();

    void putValue(String key, String value);

    void setValues(Map<String, String> map);

    void addValues(Map<String, String> map);

    boolean isEditable();

    String toXmlString();

    ConfigKey getRatType();

    Vector<ConfigListener> getListeners();

    void addListener(ConfigListener listener);

    void removeListener(ConfigListener listener);

    int getPriority();

    void setPriority(int priority);

    int getLevel();

    void setLevel(int level);

    void clear();

    void notifyListeners();

    void notifyRefresh();

    void notifyChange(int oldState, int newState);

    void notifyUpdate(int oldState, int newState);
}
