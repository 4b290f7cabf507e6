/*
 * Plugs into RequestScenario through three overrides. createRequest builds a ServiceAccountRequest
 * from the id it is given and the stored options. completed and failed pass straight on to the
 * ServiceAccountSource from the constructor, with the error code unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Service account scenario: sends the options in a {@link ServiceAccountRequest} and reports the result
 * to the {@link ServiceAccountSource}.
 */
public class ServiceAccountTask extends RequestScenario {
    private ServiceAccountSource source;
    private ServiceAccountOptions options;

    public ServiceAccountTask(BtsConnection connection, ServiceAccountSource source, ServiceAccountOptions options) {
        super(connection);
        this.source = source;
        this.options = options;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // Built with the id the base class passes in; the constructor's options go in unchanged,
        // so every request of this task carries the same options.
        return new ServiceAccountRequest(scenarioId, options);
    }

    @Override
    protected void completed() {
        source.completed();
    }

    @Override
    protected void failed(int errorCode) {
        source.failed(errorCode);
    }
}
