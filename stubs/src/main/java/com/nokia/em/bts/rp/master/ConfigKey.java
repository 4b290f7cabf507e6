/* Replacement for the outside framework class com.nokia.em.bts.rp.master.ConfigKey: an opaque key of configuration managers. */
package com.nokia.em.bts.rp.master;

/**
 * Opaque key naming a kind of configuration; instances are compared by identity.
 */
public class ConfigKey {
}
