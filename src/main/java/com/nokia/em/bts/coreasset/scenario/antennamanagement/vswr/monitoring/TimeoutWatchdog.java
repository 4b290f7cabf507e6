/*
 * Wraps a single-shot Swing timer that calls the listener once, on the event dispatch thread,
 * after the delay.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Time out watch dog of the VSWR monitoring: calls its listener once when the time out expires.
 */
class TimeoutWatchdog
{
    /**
     * 60000 ms, one minute.
     */
    private static final int DEFAULT_TIMEOUT = 60 * 1000;

    private final Timer timer;

    TimeoutWatchdog(ActionListener listener)
    {
        timer = new Timer(DEFAULT_TIMEOUT, listener);
        timer.setRepeats(false);
    }

    void start()
    {
        timer.start();
    }

    void cancel()
    {
        timer.stop();
    }

    boolean isRunning()
    {
        return timer.isRunning();
    }

    void restart(int duration)
    {
        // The new delay stays for later start calls too: after restart(5000), start waits 5 s, not
        // 60.
        timer.setInitialDelay(duration);
        timer.restart();
    }
}
