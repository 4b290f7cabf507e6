/*
 * Keeps one process-wide store of the self-test state, test level, collected config items and
 * latest core asset detail for the snapshot report. Every accessor locks the single instance, so
 * writers and the report reader each see whole values. Config items accumulate through
 * report(ConfigItem) and are handed out as a copy.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConfigItem;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule.TestState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the state of the BTS self test for the snapshot report.
 */
public final class StateReporter {

    private static final StateReporter INSTANCE = new StateReporter();

    /**
     * Holds NOT_STARTED until the first setState call.
     */
    private TestState state = TestState.NOT_STARTED;

    private String testLevel;

    private final List<ConfigItem> configItems = new ArrayList<ConfigItem>();

    private CoreAssetDetailMessage coreAssetDetail;

    private int connected;

    private StateReporter() {
    }

    public static StateReporter getInstance() {
        return INSTANCE;
    }

    public synchronized TestState getState() {
        return state;
    }

    public synchronized void setState(TestState state) {
        this.state = state;
    }

    public synchronized String getTestLevel() {
        return testLevel;
    }

    public synchronized void setTestLevel(String testLevel) {
        this.testLevel = testLevel;
    }

    public synchronized Collection<ConfigItem> getConfigItems() {
        // Returns a new list so a caller iterating it is not affected by later report calls adding
        // items.
        return new ArrayList<ConfigItem>(configItems);
    }

    public synchronized void report(ConfigItem configItem) {
        // Items only accumulate: nothing here clears the list, and duplicates are kept.
        configItems.add(configItem);
    }

    public synchronized CoreAssetDetailMessage getCoreAssetDetail() {
        return coreAssetDetail;
    }

    public synchronized void report(CoreAssetDetailMessage coreAssetDetail) {
        // Replaces any earlier detail, so only the latest one is kept.
        this.coreAssetDetail = coreAssetDetail;
    }

    public synchronized int getConnected() {
        return connected;
    }
}
