/*
 * Receives the authentication outcome: success, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

/**
 * Callback of the {@link AuthenticationTask}.
 */
public interface AuthenticationSource {

    void completed();

    void failed(int errorCode);
}
