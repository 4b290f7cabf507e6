/*
 * Receives RaeTask's outcome: the RAE management reply on success, or an error code such as 28.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeManagementMessage;

/**
 * Callback of the RAE management scenario {@link RaeTask}.
 */
public interface RaeTarget {

    void received(RaeManagementMessage message);

    void failed(int errorCode);
}
