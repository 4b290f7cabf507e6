/*
 * Sends one test request for the stored index and reports the outcome to an HwTestTarget:
 * completed becomes onSuccess, and failed passes its code to onFailure. As with the other
 * HwRequestTask subclasses, the index is fixed at construction and the task can run only once.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware test scenario: sends a {@link HwTestRequest} and reports the BTS reply to its
 * {@link HwTestTarget} callback.
 */
public class HwTestTask extends HwRequestTask {
    HwTestTarget callback;
    int index;

    public HwTestTask(BtsConnection connection, HwTestTarget callback, int index, MessageTarget target) {
        super(connection, target);
        this.callback = callback;
        this.index = index;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new HwTestRequest(scenarioId, index, target);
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
