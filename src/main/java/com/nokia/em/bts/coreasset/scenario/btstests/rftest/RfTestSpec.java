/*
 * Interface an RF test caller implements: RfTestTask reads getName for the scenario it creates on
 * the BTS, and it passes each outcome code to reportResult from its own worker thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The caller's specification of an RF test: the name of its scenario, and the receiver of
 * its outcome.
 */
public interface RfTestSpec {

    /**
     * Kinds of RF test.
     */
    enum RfTestKind {
        ;

        public static boolean DISABLED;
    }

    /**
     * @return the name of the RF test scenario to create on the BTS
     */
    String getName();

    /**
     * Reports the outcome: the code of the BTS's answer (34: created), 68 for an error
     * message, 28 for an unexpected or missing answer, 85 in snapshot mode.
     */
    void reportResult(int code);
}
