/*
 * Message asking for the RAE information of one index; besides the scenario id kept by BtsMessage,
 * it stores the index, one detail and two limits in the order RaeInfoTask passes them.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the RAE information of an index, with a detail and two limits (sent by
 * {@link RaeInfoTask}).
 */
public class RaeInfoRequest extends BtsMessage {

    private int index;

    private RaeDetail detail;

    private RaeLimit firstLimit;

    private RaeLimit secondLimit;

    public RaeInfoRequest(int scenarioId, int index, RaeDetail detail, RaeLimit firstLimit, RaeLimit secondLimit) {
        super(scenarioId);
        this.index = index;
        this.detail = detail;
        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;
    }
}
