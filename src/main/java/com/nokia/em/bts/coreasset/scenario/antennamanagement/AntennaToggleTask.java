package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Antenna toggle scenario.
 */
public class AntennaToggleTask implements Scenario {

    BtsConnection connection;
    private AntennaSelector selector;
    private int antennaId;
    private boolean enabled;
    private MessageTarget target;

    public AntennaToggleTask(BtsConnection connection, AntennaSelector selector, int antennaId, boolean enabled,
            MessageTarget target) {
        this.connection = connection;
        this.selector = selector;
        this.antennaId = antennaId;
        this.enabled = enabled;
        this.target = target;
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
