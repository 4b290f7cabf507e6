package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A running test scenario that can be cancelled.
 */
public interface Cancellable {

    /**
     * Cancels the scenario.
     */
    void cancel();
}
