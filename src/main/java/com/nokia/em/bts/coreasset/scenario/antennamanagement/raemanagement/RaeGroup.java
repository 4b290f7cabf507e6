/*
 * Receives RaeGroupTask's outcome: the antenna group reply, or an error code, which is 28 when the
 * BTS accepts without data.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaGroupMessage;

/**
 * Callback of the RAE management scenario {@link RaeGroupTask}.
 */
public interface RaeGroup {

    void received(AntennaGroupMessage message);

    void failed(int errorCode);
}
