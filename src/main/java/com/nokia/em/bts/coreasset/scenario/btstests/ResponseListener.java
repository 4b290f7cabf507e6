/*
 * Timer action that clears the owner's awaitingResponse flag by writing the field directly, once
 * per event, without calling any owner method.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait of a {@link BtsTestScenario} for the answer to its report request.
 */
class ResponseListener implements ActionListener {

    final BtsTestScenario owner;

    ResponseListener(BtsTestScenario owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.awaitingResponse = false;
    }
}
