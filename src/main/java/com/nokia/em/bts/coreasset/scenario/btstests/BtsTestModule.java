/*
 * Callback through which a BTS self test reports errors, status, init and reset progress, testing
 * phases, values and config items, and through which a saved state is restored.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's test module: it follows a BTS self test and receives its
 * states, values and errors.
 */
public interface BtsTestModule {

    /**
     * Test levels of the BTS.
     */
    enum BtsTestModuleKind {
        OFF;

        /**
         * With OFF as the only constant, the level string is "OFF", and both the level and the
         * parameter value are its ordinal, 0.
         */
        public String getTestLevelString() {
            return name();
        }

        /**
         * These values come from declaration order, so adding or reordering constants changes
         * them.
         */
        public int getTestLevel() {
            return ordinal();
        }

        public long getParamValue() {
            return ordinal();
        }
    }

    /**
     * States of a BTS self test.
     */
    enum TestState {
        /**
         * The constants follow one pattern, started, stopped, failed and completed, for
         * initializing, resetting and testing, followed by one further failure state.
         */
        NOT_STARTED,
        INITIALIZING_STARTED,
        INITIALIZING_STOPPED,
        INITIALIZING_FAILED,
        INITIALIZING_COMPLETED,
        RESETTING_STARTED,
        RESETTING_STOPPED,
        RESETTING_FAILED,
        RESETTING_COMPLETED,
        TESTING_STARTED,
        TESTING_STOPPED,
        TESTING_FAILED,
        TESTING_COMPLETED,
        REST_OR_ATION_FAILED
    }

    void reportError(int code);

    void reportStatus(int status);

    void reportInitError(int code);

    void reportResetError(int code);

    void startInitializing();

    void completeInitializing();

    void startResetting();

    void clearResults();

    void testingStarted();

    void testingStopped();

    void testingCompleted();

    void updateValue(String name, String value);

    void showDetail(int type);

    void addConfigItem(String key, String value);

    void setCoreAssetDetails(String details);

    void restoreState(String testLabel, TestState state, int connected);

    void prepareSnapshot();
}
