/*
 * Reads the RAE information of one index and hands the AntennaRaeMessage reply to a RaeInfo. The
 * index, detail and both limits are kept from construction and copied into each request. The
 * limits keep their order, so swapping the constructor arguments swaps them in the message.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * RAE management scenario: reads the RAE information of an index ({@link AntennaRaeMessage}).
 */
public class RaeInfoTask extends RaeRequestTask {
    private RaeInfo info;
    private int index;
    private RaeDetail detail;
    private RaeLimit firstLimit;
    private RaeLimit secondLimit;

    public RaeInfoTask(BtsConnection connection, RaeInfo info, int index, RaeDetail detail, RaeLimit firstLimit,
            RaeLimit secondLimit) {
        super(connection);
        this.info = info;
        this.index = index;
        this.detail = detail;
        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new RaeInfoRequest(scenarioId, index, detail, firstLimit, secondLimit);
    }

    @Override
    protected boolean replyReceived(BtsMessage reply) {
        // Other reply types return false, so only an AntennaRaeMessage reaches the callback.
        if (!(reply instanceof AntennaRaeMessage)) {
            return false;
        }
        info.received((AntennaRaeMessage) reply);
        return true;
    }

    @Override
    protected void failed(int errorCode) {
        info.failed(errorCode);
    }
}
