package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Hardware parameter scenario: reports the BTS reply to its {@link HwParameter} callback.
 */
public class HwParameterTask implements Scenario {
    BtsConnection connection;
    HwParameter callback;
    HwParameter.HwParameterKind kind;
    int index;
    int unit;
    HwParameter.HwParameterLimit limit;
    MessageTarget target;

    public HwParameterTask(BtsConnection connection, HwParameter callback, HwParameter.HwParameterKind kind,
            int index, int unit, HwParameter.HwParameterLimit limit, MessageTarget target) {
        this.connection = connection;
        this.callback = callback;
        this.kind = kind;
        this.index = index;
        this.unit = unit;
        this.limit = limit;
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
