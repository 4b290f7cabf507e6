/*
 * Timer action that calls stop on the owner given at construction for every event it receives.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a {@link BtsTestScenario} when its time is up.
 */
class DelayTask implements ActionListener {

    final BtsTestScenario owner;

    DelayTask(BtsTestScenario owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.stop();
    }
}
