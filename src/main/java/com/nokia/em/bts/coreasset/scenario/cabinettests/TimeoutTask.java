/*
 * ActionListener that, on every action event, calls stop on the scenario held by its
 * CabinetTestTask, reading that field at the moment the event fires.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a cabinet test when its time is up.
 */
class TimeoutTask implements ActionListener {

    final CabinetTestTask task;

    TimeoutTask(CabinetTestTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        task.scenario.stop();
    }
}
