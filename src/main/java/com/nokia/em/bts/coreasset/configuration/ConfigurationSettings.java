package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationSettings
    extends Asset
{   
    /**
     * The name of the configuration settings.
     *  
     * @return the name of the configuration settings.
     */
    public String getName();

    /**
     * The descriptive text of the configuration settings.
     * 
     * @return the descriptive text of the configuration settings.
     */
    public String getDescription();

    /**
     * Determines whether or not the configuration settings are enabled.
     *  
     * @return true if the configuration settings are enabled.
     */
    public boolean isEnabled();

    /**
     * The priority of the configuration settings.
     * 
     * @return the priority of the configuration settings
     */
    public int getPriority();
}
