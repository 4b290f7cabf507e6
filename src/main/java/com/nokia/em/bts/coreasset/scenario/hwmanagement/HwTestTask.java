package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware test scenario: reports the BTS reply to its {@link HwTestTarget} callback.
 */
public class HwTestTask implements Scenario {
    BtsConnection connection;
    HwTestTarget callback;
    int index;
    MessageTarget target;

    public HwTestTask(BtsConnection connection, HwTestTarget callback, int index, MessageTarget target) {
        this.connection = connection;
        this.callback = callback;
        this.index = index;
        this.target = target;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
