/*
 * Receives the battery backup outcome: success, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Callback of the {@link BatteryBackupTask}.
 */
public interface BatteryBackupSource {

    void completed();

    void failed(int errorCode);
}
