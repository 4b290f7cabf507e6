/*
 * Message that carries only the scenario id, passed to BtsMessage; it has no other fields.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Battery backup request.
 */
public class BatteryBackupRequest extends BtsMessage {

    public BatteryBackupRequest(int scenarioId) {
        super(scenarioId);
    }
}
