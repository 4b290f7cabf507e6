/*
 * Keeps one process-wide map from scenario id to its Cancellable scenario: register adds or
 * replaces the entry for an id, and update drops it once a final status arrives. Both methods lock
 * the single instance, so threads see one consistent map.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running test scenarios until they report a final status.
 */
public final class ScenarioMonitor {

    private static final ScenarioMonitor INSTANCE = new ScenarioMonitor();

    /**
     * Keyed by scenario id, so a second register with the same id replaces the earlier scenario.
     */
    private final Map<Integer, Cancellable> scenarios = new HashMap<Integer, Cancellable>();

    private ScenarioMonitor() {
    }

    public static ScenarioMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Cancellable scenario, int scenarioId) {
        scenarios.put(scenarioId, scenario);
    }

    /**
     * Takes a status of a scenario; 34 and 39 end it.
     */
    public synchronized void update(int scenarioId, int status) {
        // Any other status leaves the entry in place, and removing an id that was never registered
        // has no effect.
        if (status == 34 || status == 39) {
            scenarios.remove(scenarioId);
        }
    }
}
