/*
 * Abstract base that binds a manager to one BtsConnection and a log4j logger. Subclasses decide
 * how units are found by id and refreshed after the BTS synchronises them.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Base of the configuration manager: the connection and the units.
 */
public abstract class ConfigurationManager {

    /**
     * getClass() returns the runtime subclass, so each manager logs under its own class name.
     */
    final Logger logger = Logger.getLogger(getClass());

    final BtsConnection connection;

    protected ConfigurationManager(final BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns the unit with the given id, or null.
     */
    public abstract ConfigUnit getUnit(int unitId);

    /**
     * Takes in the unit with the given id after the BTS has synchronised it.
     */
    public abstract void refreshUnit(int unitId);
}
