/*
 * Sends one match request built from the stored index, name and kind, then routes the outcome to
 * an HwMatchSource: completed becomes onSuccess, and failed becomes onFailure with the same code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware match scenario: sends a {@link HwMatchRequest} and reports the BTS reply to its
 * {@link HwMatchSource} callback.
 */
public class HwMatchTask extends HwRequestTask {
    HwMatchSource callback;
    int index;
    String name;
    HwMatchKind kind;

    public HwMatchTask(BtsConnection connection, HwMatchSource callback, int index, String name,
            HwMatchKind kind, MessageTarget target) {
        super(connection, target);
        this.callback = callback;
        this.index = index;
        this.name = name;
        this.kind = kind;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // Builds the message fresh from the fields and from the target kept by HwRequestTask,
        // under whatever scenario id it is handed.
        return new HwMatchRequest(scenarioId, index, name, kind, target);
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
