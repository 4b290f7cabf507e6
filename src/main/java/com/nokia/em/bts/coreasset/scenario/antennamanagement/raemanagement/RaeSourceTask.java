package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * RAE management scenario: sets a RAE detail at an index.
 */
public class RaeSourceTask extends RaeRequestTask {
    private RaeSource source;
    private int index;
    private RaeDetail detail;

    public RaeSourceTask(BtsConnection connection, RaeSource source, int index, RaeDetail detail) {
        super(connection);
        this.source = source;
        this.index = index;
        this.detail = detail;
    }

    BtsMessage createRequest(int scenarioId) {
        return new RaeSourceRequest(scenarioId, index, detail);
    }

    boolean replyReceived(BtsMessage reply) {
        if (!(reply instanceof ResultMessage) || !((ResultMessage) reply).isSuccess()) {
            return false;
        }
        source.completed();
        return true;
    }

    void failed(int errorCode) {
        source.failed(errorCode);
    }
}
