/*
 * Receives RaeInfoTask's outcome: the RAE reply on success, otherwise an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeMessage;

/**
 * Callback of the RAE management scenario {@link RaeInfoTask}.
 */
public interface RaeInfo {

    void received(AntennaRaeMessage message);

    void failed(int errorCode);
}
