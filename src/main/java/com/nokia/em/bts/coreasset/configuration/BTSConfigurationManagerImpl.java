package com.nokia.em.bts.coreasset.configuration;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * The configuration manager of a BTS connection.
 */
public class BTSConfigurationManagerImpl extends ConfigurationManager implements BtsContext {

    /** The site model answered by {@link Context#getSite()}. */
    static volatile SiteRegistry site = new SiteRegistry();

    /** Set when the hardware model has been read. */
    static volatile boolean hwModelReady;

    final TimeZoneListener timeZoneListener;
    final ConfigKey configType;
    final Map<Integer, ConfigUnit> units = new ConcurrentHashMap<Integer, ConfigUnit>();
    final Queue<BtsMessage> messageQueue = new ConcurrentLinkedQueue<BtsMessage>();
    final Object lock = new Object();
    volatile boolean running;
    volatile boolean ready;

    public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener timeZoneListener) {
        this(connection, timeZoneListener, null);
    }

    public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener timeZoneListener,
        final ConfigKey configType) {
        super(connection);
        this.timeZoneListener = timeZoneListener;
        this.configType = configType;
    }

    public void start() {
        throw new UnsupportedOperationException();
    }

    public void stop() {
        running = false;
    }

    @Override
    public BtsConnection getBTSConnection() {
        return connection;
    }

    @Override
    public ConfigUnit getUnit(final int unitId) {
        return units.get(unitId);
    }

    @Override
    public void refreshUnit(final int unitId) {
        throw new UnsupportedOperationException();
    }

    void processMessage(final BtsMessage message) {
        throw new UnsupportedOperationException();
    }
}
