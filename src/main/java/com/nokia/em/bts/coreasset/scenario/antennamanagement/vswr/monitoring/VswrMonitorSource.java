/*
 * Receives the events of a VSWR monitoring run: start or start failure, text reports, and
 * completion, failure or time out.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Callback of the VSWR monitoring: progress reports and the result.
 */
public interface VswrMonitorSource
{
    void started();

    void startFailed(int errorCode);

    void reportReceived(String report);

    void completed();

    void failed(int errorCode);

    void timedOut();
}
