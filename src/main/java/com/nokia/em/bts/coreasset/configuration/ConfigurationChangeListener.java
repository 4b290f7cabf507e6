package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public interface ConfigurationChangeListener
    extends EventListener
{ 
    /**
     * An event which is thrown when a configuration change session is started.
     */
    public void onStart();
    
    /**
     * An event which is thrown at the end of a configuration change session.
     */
    public void onStop();
}
