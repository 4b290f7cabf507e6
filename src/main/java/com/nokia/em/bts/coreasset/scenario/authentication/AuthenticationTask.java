package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Authentication scenario.
 */
public class AuthenticationTask implements Scenario {

    BtsConnection connection;
    private AuthenticationSource source;
    private String user;
    private String password;

    public AuthenticationTask(BtsConnection connection, AuthenticationSource source, String user, String password) {
        this.connection = connection;
        this.source = source;
        this.user = user;
        this.password = password;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
