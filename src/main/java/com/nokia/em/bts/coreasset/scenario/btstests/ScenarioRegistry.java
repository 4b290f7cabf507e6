/*
 * Keeps one process-wide set of scenario entries keyed by scenario id, in insertion order. add,
 * remove and find all lock the single instance, so entries can be added and removed from other
 * threads while find scans them.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the test scenarios running on the BTS, by scenario id.
 */
public final class ScenarioRegistry {

    public static int controlMode;

    private static final ScenarioRegistry INSTANCE = new ScenarioRegistry();

    /**
     * LinkedHashMap keeps the order in which ids were first added, so find returns the
     * earliest-added match when several entries share a BTS index and name.
     */
    private final Map<Integer, ScenarioEntry> entries = new LinkedHashMap<Integer, ScenarioEntry>();

    private ScenarioRegistry() {
    }

    public static ScenarioRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ScenarioEntry entry) {
        entries.put(entry.getScenarioId(), entry);
    }

    public synchronized void remove(int scenarioId) {
        entries.remove(scenarioId);
    }

    /**
     * Returns the entry of the named scenario of a BTS, or null.
     */
    public synchronized ScenarioEntry find(int btsIndex, String name) {
        for (ScenarioEntry entry : entries.values()) {
            // equals is called on the entry's name, so every stored entry needs a non-null name; a
            // null name argument simply never matches.
            if (entry.getBtsIndex() == btsIndex && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }
}
