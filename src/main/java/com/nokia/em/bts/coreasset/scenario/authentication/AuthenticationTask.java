/*
 * Sends the user and password given at construction in one request and passes success or the error
 * code on to the source. The credentials are kept in fields, so every createRequest call sends the
 * same pair.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication scenario: sends the user and password in an {@link AuthenticationRequest} and reports the
 * result to the {@link AuthenticationSource}.
 */
public class AuthenticationTask extends RequestScenario {
    private AuthenticationSource source;
    private String user;
    private String password;

    public AuthenticationTask(BtsConnection connection, AuthenticationSource source, String user, String password) {
        super(connection);
        this.source = source;
        this.user = user;
        this.password = password;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // The scenario id comes from the caller of createRequest; only the credentials are fixed
        // here.
        return new AuthenticationRequest(scenarioId, user, password);
    }

    @Override
    protected void completed() {
        source.completed();
    }

    @Override
    protected void failed(int errorCode) {
        source.failed(errorCode);
    }
}
