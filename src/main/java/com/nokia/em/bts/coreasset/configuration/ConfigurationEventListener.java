package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public interface ConfigurationEventListener
    extends EventListener
{ 
    /**
     * The event is thrown when the new <code>configuration</code> has been set.
     */
    public void onChange(final SiteRegistry configuration);
}
