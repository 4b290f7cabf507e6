/*
 * ActionListener that, on every action event it receives, calls finish on its BtsTestScenario4
 * owner, which ends that scenario's wait for its result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for the result of a {@link BtsTestScenario4}.
 */
class TimeoutTask implements ActionListener {

    final BtsTestScenario4 owner;

    TimeoutTask(BtsTestScenario4 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.finish();
    }
}
