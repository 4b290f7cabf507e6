package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Service account scenario.
 */
public class ServiceAccountTask implements Scenario {

    BtsConnection connection;
    private ServiceAccountSource source;
    private ServiceAccountOptions options;

    public ServiceAccountTask(BtsConnection connection, ServiceAccountSource source, ServiceAccountOptions options) {
        this.connection = connection;
        this.source = source;
        this.options = options;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
