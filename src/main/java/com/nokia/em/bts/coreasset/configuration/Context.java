/*
 * Static accessors that read the volatile static fields of BTSConfigurationManagerImpl. Callers on
 * any thread see the latest site model and hardware-model flag without holding a manager.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The configuration context: the site model kept by the configuration manager.
 */
public interface Context {

    /**
     * Returns the current site model.
     */
    static SiteRegistry getSite() {
        return BTSConfigurationManagerImpl.site;
    }

    /**
     * Tells whether the hardware model has been read.
     */
    static boolean isHWModelReady() {
        return BTSConfigurationManagerImpl.hwModelReady;
    }
}
