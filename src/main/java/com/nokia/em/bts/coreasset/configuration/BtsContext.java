/*
 * Gives configuration assets the BtsConnection they use; BTSConfigurationManagerImpl returns its
 * own connection.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The context of the configuration assets: the connection to the BTS.
 */
public interface BtsContext {

    BtsConnection getBTSConnection();
}
