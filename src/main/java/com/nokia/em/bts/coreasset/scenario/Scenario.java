package com.nokia.em.bts.coreasset.scenario;

/**
 * A scenario of the base station: a message exchange that runs in the
 * background and reports its outcome to the caller's listener.
 */
public interface Scenario {

    /**
     * Starts the scenario.
     */
    void start();

    /**
     * Requests the scenario to stop.
     *
     * @return true if the scenario was stopped
     */
    boolean stop();
}
