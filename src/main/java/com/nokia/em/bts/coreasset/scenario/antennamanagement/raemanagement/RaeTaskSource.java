/*
 * Receives RaeIndexTask's outcome: the antenna set reply on success, or an error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaSetMessage;

/**
 * Callback of the RAE management scenario {@link RaeIndexTask}.
 */
public interface RaeTaskSource {

    void received(AntennaSetMessage message);

    void failed(int errorCode);
}
