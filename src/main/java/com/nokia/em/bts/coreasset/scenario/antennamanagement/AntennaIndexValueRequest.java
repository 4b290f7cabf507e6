/*
 * Holds an antenna index and a value alongside the scenario id and message target that the
 * BtsMessage constructor receives.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request that sets a value of an antenna at an index.
 */
public class AntennaIndexValueRequest extends BtsMessage {

    private int index;

    private int value;

    public AntennaIndexValueRequest(int scenarioId, int index, int value, MessageTarget target) {
        super(scenarioId, target);
        this.index = index;
        this.value = value;
    }
}
