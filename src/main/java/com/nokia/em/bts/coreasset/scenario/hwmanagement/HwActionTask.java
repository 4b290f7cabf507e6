package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Hardware action scenario: reports the BTS reply to its {@link HwAction} callback.
 */
public class HwActionTask implements Scenario {
    BtsConnection connection;
    HwAction callback;

    public HwActionTask(BtsConnection connection, HwAction callback) {
        this.connection = connection;
        this.callback = callback;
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
