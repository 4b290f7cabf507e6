/*
 * When fired, asks the connection of the task's commissioner to interrupt the scenario with the id
 * given at construction. The task is used only to reach that connection.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait of a file transfer task for its reply when the timer fires.
 */
class TimeoutHandler implements ActionListener
{
  private final FileTransferTask task;
  private final int scenarioId;

  TimeoutHandler(final FileTransferTask task, final int scenarioId)
  {
    this.task = task;
    this.scenarioId = scenarioId;
  }

  @Override
  public void actionPerformed(final ActionEvent event)
  {
    task.commissioner.connection.interruptScenario(scenarioId);
  }
}
