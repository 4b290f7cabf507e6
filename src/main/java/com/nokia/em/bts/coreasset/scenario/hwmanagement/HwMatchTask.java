package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware match scenario: reports the BTS reply to its {@link HwMatchSource} callback.
 */
public class HwMatchTask implements Scenario {
    BtsConnection connection;
    HwMatchSource callback;
    int index;
    String name;
    HwMatchKind kind;
    MessageTarget target;

    public HwMatchTask(BtsConnection connection, HwMatchSource callback, int index, String name,
            HwMatchKind kind, MessageTarget target) {
        this.connection = connection;
        this.callback = callback;
        this.index = index;
        this.name = name;
        this.kind = kind;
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
