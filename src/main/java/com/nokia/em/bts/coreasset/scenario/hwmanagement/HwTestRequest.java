/*
 * Message carrying one hardware index to the BTS; the scenario id and target go to BtsMessage.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to test the hardware at an index.
 */
class HwTestRequest extends BtsMessage {
    private int index;

    HwTestRequest(int scenarioId, int index, MessageTarget target) {
        super(scenarioId, target);
        this.index = index;
    }
}
