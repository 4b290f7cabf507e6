package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Callback of the {@link BatteryBackupTask}.
 */
public interface BatteryBackupSource {
}
