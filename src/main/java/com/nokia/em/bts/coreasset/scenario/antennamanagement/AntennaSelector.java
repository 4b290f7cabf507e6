/*
 * Receives per-antenna results: status reports with details, status errors, and configuration
 * success or error, each tagged with the antenna id.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna status and antenna configuration scenarios.
 */
public interface AntennaSelector {

    void reportStatus(int status, String details, int antennaId);

    void reportStatusError(int errorCode, int antennaId);

    void reportConfigSuccess(int antennaId);

    void reportConfigError(int errorCode, int antennaId);
}
