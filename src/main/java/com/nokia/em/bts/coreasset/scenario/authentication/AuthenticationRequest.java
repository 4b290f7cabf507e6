/*
 * Message carrying a user name and password as plain strings, next to the scenario id passed to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that authenticates a user with a password.
 */
public class AuthenticationRequest extends BtsMessage {

    private String user;

    private String password;

    public AuthenticationRequest(int scenarioId, String user, String password) {
        super(scenarioId);
        this.user = user;
        this.password = password;
    }
}
