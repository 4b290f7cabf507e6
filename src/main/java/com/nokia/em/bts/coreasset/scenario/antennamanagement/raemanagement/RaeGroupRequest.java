/*
 * Message asking for the antenna groups of one index; the scenario id goes to the BtsMessage base,
 * and the index, detail and option are stored as given, null included.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the antenna groups of an index, with a detail and an option (sent by
 * {@link RaeGroupTask}).
 */
public class RaeGroupRequest extends BtsMessage {

    private int index;

    private RaeDetail detail;

    private RaeOption option;

    public RaeGroupRequest(int scenarioId, int index, RaeDetail detail, RaeOption option) {
        super(scenarioId);
        this.index = index;
        this.detail = detail;
        this.option = option;
    }
}
