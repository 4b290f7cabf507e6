/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.security.SecurityManager: the security service of a connection. */
package com.nokia.em.bts.rp.master.security;

/**
 * The security service of a connection. The library only hands it out.
 */
public interface SecurityManager {
}
