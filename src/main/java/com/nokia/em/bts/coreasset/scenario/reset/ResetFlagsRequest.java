/*
 * Message carrying three flags to the BTS in a fixed order; the scenario id and target go to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the target with three flags.
 */
class ResetFlagsRequest extends BtsMessage {
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;

    ResetFlagsRequest(int scenarioId, boolean flag1, boolean flag2, boolean flag3, MessageTarget target) {
        super(scenarioId, target);
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }
}
