/*
 * Message that carries a parameter kind, an index, a unit and a limit to the BTS; the scenario id
 * and target go to BtsMessage. Both enums declare no constants, so kind and limit can only be
 * null.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to apply a hardware parameter of a kind and limit at an index of a unit.
 */
class HwParameterRequest extends BtsMessage {
    private HwParameter.HwParameterKind kind;
    private int index;
    private int unit;
    private HwParameter.HwParameterLimit limit;

    HwParameterRequest(int scenarioId, HwParameter.HwParameterKind kind, int index, int unit,
            HwParameter.HwParameterLimit limit, MessageTarget target) {
        super(scenarioId, target);
        this.kind = kind;
        this.index = index;
        this.unit = unit;
        this.limit = limit;
    }
}
