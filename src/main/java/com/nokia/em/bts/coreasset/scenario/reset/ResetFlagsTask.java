package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reset scenario with three flags: the listener will be notified when the scenario ends.
 */
public class ResetFlagsTask implements Scenario {

    protected BtsTestGroupSpec listener;
    protected BtsConnection connection;
    protected BtsMessage.MessageTarget destination;
    protected boolean flag1;
    protected boolean flag2;
    protected boolean flag3;

    public ResetFlagsTask(BtsConnection connection, BtsTestGroupSpec listener, BtsMessage.MessageTarget destination,
            boolean flag1, boolean flag2, boolean flag3) {
        this.connection = connection;
        this.listener = listener;
        this.destination = destination;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return false;
    }
}
