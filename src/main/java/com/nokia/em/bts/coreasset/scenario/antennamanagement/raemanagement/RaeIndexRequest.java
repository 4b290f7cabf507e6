/*
 * Message asking for the antenna sets of one index; it holds just the scenario id, through
 * BtsMessage, and that index.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the antenna sets of an index (sent by {@link RaeIndexTask}).
 */
public class RaeIndexRequest extends BtsMessage {

    private int index;

    public RaeIndexRequest(int scenarioId, int index) {
        super(scenarioId);
        this.index = index;
    }
}
