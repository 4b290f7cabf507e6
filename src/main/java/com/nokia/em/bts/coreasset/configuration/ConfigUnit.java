/*
 * A unit of the configuration manager that exposes its ConfigListeners as a Vector.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Vector;

/**
 * A configuration unit kept by the configuration manager.
 */
public interface ConfigUnit {

    Vector<ConfigListener> getListeners();
}
