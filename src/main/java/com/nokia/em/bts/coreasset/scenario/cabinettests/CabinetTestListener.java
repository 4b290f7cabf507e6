/*
 * Callback interface of a cabinet test: notifyStarted carries the timeout and the list of test
 * entries, and the other methods carry a single entry, a progress status, a completion code or a
 * result code.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Receives the progress and the outcome of a cabinet test.
 */
public interface CabinetTestListener {

    void notifyStarted(long timeout, List<ScenarioEntry> entries);

    void notifyEntry(ScenarioEntry entry);

    void notifyProgress(int status);

    void notifyCompleted(int code);

    void notifyResult(int code);
}
