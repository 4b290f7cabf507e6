/*
 * Sends one parameter request and reports the outcome to an HwParameter callback, passing failure
 * codes through unchanged. The constructor keeps kind, index, unit and limit, and createRequest
 * copies them into an HwParameterRequest in that same order. Adding a field therefore means
 * changing the constructor, the request class and this call together.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware parameter scenario: sends a {@link HwParameterRequest} and reports the BTS reply
 * to its {@link HwParameter} callback.
 */
public class HwParameterTask extends HwRequestTask {
    HwParameter callback;
    HwParameter.HwParameterKind kind;
    int index;
    int unit;
    HwParameter.HwParameterLimit limit;

    public HwParameterTask(BtsConnection connection, HwParameter callback, HwParameter.HwParameterKind kind,
            int index, int unit, HwParameter.HwParameterLimit limit, MessageTarget target) {
        super(connection, target);
        this.callback = callback;
        this.kind = kind;
        this.index = index;
        this.unit = unit;
        this.limit = limit;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new HwParameterRequest(scenarioId, kind, index, unit, limit, target);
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
