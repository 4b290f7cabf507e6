/*
 * Callback of a software management request: completion, a result code, a status with its tag, or
 * an error code.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Callback of the software management request ({@link SoftwareManagementScenario}).
 */
public interface ScenarioController {

    void reportCompleted();

    void reportResult(int resultCode);

    void reportStatus(int status, String tag);

    void reportError(int errorCode);
}
