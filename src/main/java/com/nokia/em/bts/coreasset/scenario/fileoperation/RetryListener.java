/*
 * ActionListener bound to one TimedRequestTask and one scenario id. Each action event asks the
 * task's connection to interrupt that scenario id, which ends the pending wait for its response.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener of a {@link TimedRequestTask}: when no progress arrives in
 * time, interrupts the wait for the response of the scenario.
 */
class RetryListener implements ActionListener {

    private final TimedRequestTask task;

    private final int scenarioId;

    RetryListener(TimedRequestTask task, int scenarioId) {
        this.task = task;
        this.scenarioId = scenarioId;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reaches the connection through the task's operation field when the event fires, so it
        // uses whatever operation the task holds at that time.
        task.operation.connection.interruptScenario(scenarioId);
    }
}
