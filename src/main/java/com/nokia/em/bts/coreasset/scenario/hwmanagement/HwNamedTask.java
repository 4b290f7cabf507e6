package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware naming scenario: reports the BTS reply to its {@link HwName} callback.
 */
public class HwNamedTask implements Scenario {
    BtsConnection connection;
    HwName callback;
    String name;
    MessageTarget target;

    public HwNamedTask(BtsConnection connection, HwName callback, String name, MessageTarget target) {
        this.connection = connection;
        this.callback = callback;
        this.name = name;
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
