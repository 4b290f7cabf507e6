/*
 * Receives adjust and state outcomes, which carry no antenna id: completion, error codes, a
 * snapshot-mode code, and state change success or failure.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna adjust and antenna state scenarios.
 */
public interface AntennaSource {

    void complete();

    void reportError(int errorCode);

    void reportSnapshotMode(int errorCode);

    void stateChanged();

    void stateChangeFailed(int errorCode);
}
