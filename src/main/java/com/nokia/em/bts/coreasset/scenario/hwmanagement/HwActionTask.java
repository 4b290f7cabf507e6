/*
 * Hardware action scenario built on HwRequestTask and always addressed to the BTS target.
 * createRequest sends a plain QueryMessage with the scenario id it is given. The completed and
 * failed hooks map to onSuccess and onFailure of the HwAction callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware action scenario: sends a {@link QueryMessage} and reports the BTS reply to its
 * {@link HwAction} callback.
 */
public class HwActionTask extends HwRequestTask {
    HwAction callback;

    public HwActionTask(BtsConnection connection, HwAction callback) {
        // The target is fixed to MessageTarget.BTS, so callers cannot choose another one.
        super(connection, MessageTarget.BTS);
        this.callback = callback;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new QueryMessage(scenarioId, target);
    }

    @Override
    protected void completed() {
        callback.onSuccess();
    }

    @Override
    protected void failed(int code) {
        callback.onFailure(code);
    }
}
