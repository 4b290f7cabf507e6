/*
 * Configuration manager for one BTS connection. It queues the notifications it receives and wakes
 * waiters on a shared lock. processMessage resynchronises every known unit by starting one
 * UnitSyncTask per unit id. Units live in a concurrent map keyed by id. The site model and the
 * hardware-model flag are static, so every instance shares them and Context reads them.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * The configuration manager of a BTS connection: it queues the notifications of the BTS for
 * its {@link MessagePollingTask}, keeps the units and the site model, and synchronises the
 * units with the BTS ({@link UnitSyncTask}).
 */
public class BTSConfigurationManagerImpl extends ConfigurationManager implements BtsContext, NotificationListener {

    /** The site model answered by {@link Context#getSite()}. */
    static volatile SiteRegistry site = new SiteRegistry();

    /** Set when the hardware model has been read. */
    static volatile boolean hwModelReady;

    final TimeZoneListener timeZoneListener;
    final ConfigKey configType;
    /**
     * Concurrent, so sync tasks and readers may use the map while processMessage iterates its
     * keys. That iteration is weakly consistent and never throws ConcurrentModificationException.
     */
    final Map<Integer, ConfigUnit> units = new ConcurrentHashMap<Integer, ConfigUnit>();
    /**
     * An unbounded, non-blocking queue, so btsNotificationReceived never waits when adding.
     */
    final Queue<BtsMessage> messageQueue = new ConcurrentLinkedQueue<BtsMessage>();
    /**
     * Monitor on which notifyAll is called after each queued message and on stop.
     */
    final Object lock = new Object();
    volatile boolean running;
    volatile boolean ready;

    public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener timeZoneListener) {
        this(connection, timeZoneListener, null);
    }

    /**
     * Creates the manager and starts polling the notifications of the BTS; the site model
     * starts empty and is ready at once.
     */
    public BTSConfigurationManagerImpl(final BtsConnection connection, final TimeZoneListener timeZoneListener,
        final ConfigKey configType) {
        super(connection);
        this.timeZoneListener = timeZoneListener;
        this.configType = configType;
        running = true;
        // Subscribing before the polling task starts is harmless, because early notifications wait
        // in messageQueue.
        connection.subscribeNotification(this);
        new MessagePollingTask(this).start();
        ready = true;
        // Sets the shared static flag. After any manager has been built, Context.isHWModelReady
        // returns true for every caller.
        hwModelReady = true;
    }

    /**
     * Stops polling the notifications of the BTS.
     */
    public void stop() {
        // running is cleared before the lock is notified, so a woken waiter already sees the stop.
        running = false;
        connection.unsubscribeNotification(this);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void btsNotificationReceived(final BtsMessage message) {
        // The message is queued before notifyAll, so a thread woken by it finds the message in the
        // queue.
        messageQueue.add(message);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public BtsConnection getBTSConnection() {
        return connection;
    }

    @Override
    public ConfigUnit getUnit(final int unitId) {
        // Returns null for an unknown id.
        return units.get(unitId);
    }

    /**
     * Nothing to read here: the data of a unit come with the notifications of the BTS.
     */
    @Override
    public void refreshUnit(final int unitId) {
    }

    /**
     * A notification of the BTS may change the units: each unit kept is synchronised again.
     */
    void processMessage(final BtsMessage message) {
        // The message content is not read. Every notification restarts a sync of all units, one
        // new thread per unit, and nothing happens when there are no units.
        for (final Integer unitId : units.keySet()) {
            new UnitSyncTask(this, unitId).start();
        }
    }
}
