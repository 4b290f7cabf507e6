/*
 * Message asking for the RAE management data of one index; it holds only the scenario id, through
 * BtsMessage, and the index.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the RAE management data of an index (sent by {@link RaeTask}).
 */
public class RaeRequest extends BtsMessage {

    private int index;

    public RaeRequest(int scenarioId, int index) {
        super(scenarioId);
        this.index = index;
    }
}
