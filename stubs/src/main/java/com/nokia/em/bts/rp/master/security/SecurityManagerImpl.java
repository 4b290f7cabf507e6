/* Replacement for the outside framework class com.nokia.em.bts.rp.master.security.SecurityManagerImpl: the security service of one connection. */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The security service of one connection.
 */
public class SecurityManagerImpl implements SecurityManager {
    private final BtsConnection connection;

    public SecurityManagerImpl(BtsConnection connection) {
        this.connection = connection;
    }
}
