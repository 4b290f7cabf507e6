/*
 * Reads the antenna sets of one index and hands the AntennaSetMessage reply to a RaeTaskSource.
 * Errors go to its failed, including the code 28 that RaeRequestTask gives a bare acceptance.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * RAE management scenario: reads the antenna sets of an index ({@link AntennaSetMessage}).
 */
public class RaeIndexTask extends RaeRequestTask {
    private RaeTaskSource source;
    private int index;

    public RaeIndexTask(BtsConnection connection, RaeTaskSource source, int index) {
        super(connection);
        this.source = source;
        this.index = index;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new RaeIndexRequest(scenarioId, index);
    }

    @Override
    protected boolean replyReceived(BtsMessage reply) {
        // Only an AntennaSetMessage is accepted; any other reply returns false and the source is
        // not called.
        if (!(reply instanceof AntennaSetMessage)) {
            return false;
        }
        source.received((AntennaSetMessage) reply);
        return true;
    }

    @Override
    protected void failed(int errorCode) {
        source.failed(errorCode);
    }
}
