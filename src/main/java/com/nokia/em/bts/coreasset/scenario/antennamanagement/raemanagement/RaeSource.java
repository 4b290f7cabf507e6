/*
 * Receives RaeSourceTask's outcome: plain completion, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE management scenario {@link RaeSourceTask}.
 */
public interface RaeSource {

    void completed();

    void failed(int errorCode);
}
