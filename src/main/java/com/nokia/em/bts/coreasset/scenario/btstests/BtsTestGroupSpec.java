package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the outcome of a BTS state or reset scenario.
 */
public interface BtsTestGroupSpec {

    /**
     * Reports a status code received from the BTS.
     */
    void reportStatus(int status);

    /**
     * Reports that the scenario succeeded.
     */
    void reportSuccess();

    /**
     * Reports that the scenario failed with the given code.
     */
    void reportFailure(int code);

    /**
     * Reports an error code.
     */
    void reportError(int code);
}
