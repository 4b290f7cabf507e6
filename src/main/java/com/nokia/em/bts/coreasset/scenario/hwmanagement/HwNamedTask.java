/*
 * Sends one request that carries only a name, as a ScenarioRequestMessage under the given scenario
 * id, and maps completed and failed onto the HwName callback's onSuccess and onFailure.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware naming scenario: sends the name in a {@link ScenarioRequestMessage} and reports
 * the BTS reply to its {@link HwName} callback.
 */
public class HwNamedTask extends HwRequestTask {
    HwName callback;
    String name;

    public HwNamedTask(BtsConnection connection, HwName callback, String name, MessageTarget target) {
        super(connection, target);
        this.callback = callback;
        this.name = name;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ScenarioRequestMessage(scenarioId, name, target);
    }

    @Override
    protected void completed() {
        // The callback is used without a null check, so a null callback given to the constructor
        // fails only when the result arrives.
        callback.onSuccess();
    }

    @Override
    protected void failed(int code) {
        callback.onFailure(code);
    }
}
