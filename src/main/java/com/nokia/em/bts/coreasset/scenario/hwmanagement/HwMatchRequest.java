/*
 * Message that carries an index, a name and a match kind to the BTS; the scenario id and target go
 * to BtsMessage, and the rest are stored as given.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to match the named hardware at an index with a kind of match.
 */
class HwMatchRequest extends BtsMessage {
    private int index;
    private String name;
    private HwMatchKind kind;

    HwMatchRequest(int scenarioId, int index, String name, HwMatchKind kind, MessageTarget target) {
        super(scenarioId, target);
        this.index = index;
        this.name = name;
        this.kind = kind;
    }
}
