/*
 * Callback interface of an SFP data monitoring scenario: start and stop each succeed, or fail with
 * a code, and each data node arrives through onDataReceived.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Receives the outcome and the data of an SFP data monitoring scenario.
 */
public interface ScenarioListener {

    void onStarted();

    void onStartFailed(int code);

    void onStopped();

    void onStopFailed(int code);

    void onDataReceived(NodeData data);
}
