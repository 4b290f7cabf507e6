/*
 * Reads the antenna groups of one index and hands the AntennaGroupMessage reply to a RaeGroup. The
 * request is rebuilt from the index, detail and option kept since construction. Errors go to the
 * group's failed, including a bare acceptance, which RaeRequestTask turns into code 28.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaGroupMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * RAE management scenario: reads the antenna groups of an index ({@link AntennaGroupMessage}).
 */
public class RaeGroupTask extends RaeRequestTask {
    private RaeGroup group;
    private int index;
    private RaeDetail detail;
    private RaeOption option;

    public RaeGroupTask(BtsConnection connection, RaeGroup group, int index, RaeDetail detail, RaeOption option) {
        super(connection);
        this.group = group;
        this.index = index;
        this.detail = detail;
        this.option = option;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new RaeGroupRequest(scenarioId, index, detail, option);
    }

    @Override
    protected boolean replyReceived(BtsMessage reply) {
        // Any other message type returns false and never reaches the callback.
        if (!(reply instanceof AntennaGroupMessage)) {
            return false;
        }
        group.received((AntennaGroupMessage) reply);
        return true;
    }

    @Override
    protected void failed(int errorCode) {
        group.failed(errorCode);
    }
}
