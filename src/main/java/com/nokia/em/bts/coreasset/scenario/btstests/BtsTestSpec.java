package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's specification of a BTS test: the name of its scenario, and the receiver of
 * its outcome.
 */
public interface BtsTestSpec {

    /**
     * @return the name of the test scenario to create on the BTS
     */
    String getName();

    /**
     * Reports the outcome: the code of the BTS's answer (34: created), 68 for an error
     * message, 28 for an unexpected or missing answer, 85 in snapshot mode.
     */
    void reportResult(int code);
}
