package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Antenna index value scenario.
 */
public class AntennaIndexValueTask implements Scenario {

    BtsConnection connection;
    private AntennaSource source;
    private int index;
    private int value;
    private MessageTarget target;

    public AntennaIndexValueTask(BtsConnection connection, AntennaSource source, int index, int value,
            MessageTarget target) {
        this.connection = connection;
        this.source = source;
        this.index = index;
        this.value = value;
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
