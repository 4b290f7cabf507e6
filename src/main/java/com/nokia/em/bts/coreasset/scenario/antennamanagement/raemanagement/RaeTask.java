/*
 * Reads the RAE management data of one index and hands the RaeManagementMessage reply to a
 * RaeTarget. Errors go to its failed, including the code 28 that RaeRequestTask gives a bare
 * acceptance.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeManagementMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * RAE management scenario: reads the RAE management data of an index ({@link RaeManagementMessage}).
 */
public class RaeTask extends RaeRequestTask {
    private RaeTarget target;
    private int index;

    public RaeTask(BtsConnection connection, RaeTarget target, int index) {
        super(connection);
        this.target = target;
        this.index = index;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new RaeRequest(scenarioId, index);
    }

    @Override
    protected boolean replyReceived(BtsMessage reply) {
        // Any other reply type returns false and the target is not called.
        if (!(reply instanceof RaeManagementMessage)) {
            return false;
        }
        target.received((RaeManagementMessage) reply);
        return true;
    }

    @Override
    protected void failed(int errorCode) {
        target.failed(errorCode);
    }
}
