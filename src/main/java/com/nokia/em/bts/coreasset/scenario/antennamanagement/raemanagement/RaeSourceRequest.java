/*
 * Message that writes one RAE detail at an index; it holds the scenario id, through BtsMessage,
 * the index and the detail.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that sets a RAE detail at an index (sent by {@link RaeSourceTask}).
 */
public class RaeSourceRequest extends BtsMessage {

    private int index;

    private RaeDetail detail;

    public RaeSourceRequest(int scenarioId, int index, RaeDetail detail) {
        super(scenarioId);
        this.index = index;
        this.detail = detail;
    }
}
