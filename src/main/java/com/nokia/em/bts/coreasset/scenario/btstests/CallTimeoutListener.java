/*
 * Timer action holding no state of its own: every event calls sendStop on the owner given at
 * construction, so each firing sends again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the stop request of a {@link BtsTestScenario4} when its time is up.
 */
class CallTimeoutListener implements ActionListener {

    final BtsTestScenario4 owner;

    CallTimeoutListener(BtsTestScenario4 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.sendStop();
    }
}
