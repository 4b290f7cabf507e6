/*
 * Holds one static, mutable enabled switch shared by all configuration code; it starts false.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Flags of the configuration.
 */
public class ConfigurationFlags {

    public static boolean enabled;
}
