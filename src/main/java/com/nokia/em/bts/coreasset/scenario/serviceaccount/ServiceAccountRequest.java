/*
 * A BtsMessage for one scenario id that also holds the ServiceAccountOptions; the id goes to the
 * BtsMessage base and the options stay here.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Service account request with its options.
 */
public class ServiceAccountRequest extends BtsMessage {

    private ServiceAccountOptions options;

    public ServiceAccountRequest(int scenarioId, ServiceAccountOptions options) {
        super(scenarioId);
        this.options = options;
    }
}
