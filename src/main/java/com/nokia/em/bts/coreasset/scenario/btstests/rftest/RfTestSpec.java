package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The caller's specification of an RF test.
 */
public interface RfTestSpec {

    /**
     * Kinds of RF test.
     */
    enum RfTestKind {
        ;

        public static boolean DISABLED;
    }
}
