/*
 * Supplies empty onStart and onStop bodies, so a subclass overrides only the session event it
 * cares about and leaves the other doing nothing.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class ConfigurationListenerAdapter 
    implements ConfigurationChangeListener
{
    /**
     * @see com.nokia.em.bts.coreasset.configuration.ConfigurationChangeListener#onStart()
     */
    public void onStart()
    {
        
    }
    
    /**
     * @see com.nokia.em.bts.coreasset.configuration.ConfigurationChangeListener#onStop()
     */
    public void onStop()
    {
        
    }
}
