/*
 * Starts one BtsDeviceStandIn per JVM on first use, serving files from a temporary folder, and
 * sets the system properties bts.host and bts.port before any connection is made through this
 * class. standIn() resets the device and snapshot mode for each test, and connection() and
 * scenarios() reach the device through CoreAssetFactory. Events gives listener callbacks a queue
 * that a test reads with a timeout.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.BtsDeviceStandIn;

/**
 * Test support: one base-station stand-in for the whole test run (the library keeps one
 * registered connection), the connection and scenario factory a caller gets from
 * {@link CoreAssetFactory}, and a recorder for what listeners receive.
 */
public final class Device {

    /**
     * Created once by started() and shared by every test; standIn() clears its state with reset()
     * rather than building a new one.
     */
    private static BtsDeviceStandIn device;
    private static File folder;

    private Device() {
    }

    /**
     * @return the stand-in, started on first use, with its answers and records reset and
     *         snapshot mode off: a test calls this first
     */
    public static synchronized BtsDeviceStandIn standIn() {
        // The reset clears recorded requests and canned answers left by an earlier test. Snapshot
        // mode is switched off because a test that turns it on may end before turning it off.
        started().reset();
        MasterControl.setSnapshotMode(false);
        return device;
    }

    /**
     * This method and standIn() both lock the class, so concurrent first calls start only one
     * device. The port returned by start() becomes bts.port.
     */
    private static synchronized BtsDeviceStandIn started() {
        if (device == null) {
            try {
                folder = Files.createTempDirectory("bts-device").toFile();
                device = new BtsDeviceStandIn(folder);
                System.setProperty("bts.host", "localhost");
                System.setProperty("bts.port", String.valueOf(device.start()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return device;
    }

    /**
     * @return the folder whose files the stand-in serves
     */
    public static File folder() {
        started();
        return folder;
    }

    /**
     * @return the connection to the stand-in, as a caller gets it
     */
    public static BtsConnection connection() {
        started();
        return CoreAssetFactory.createConnection(null);
    }

    /**
     * @return the scenario factory bound to the stand-in's connection
     */
    public static Scenario2 scenarios() {
        return CoreAssetFactory.getScenario(connection());
    }

    /**
     * Records what a listener receives, for a test to wait on.
     */
    public static final class Events {
        /**
         * The queue is unbounded, so add() never blocks a listener thread; only the test side
         * waits, in poll.
         */
        private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

        /** Records one event. */
        public void add(Object event) {
            // String.valueOf keeps the text as it is at the moment of the call, so a later change
            // to a StringBuilder is not seen, and null is stored as "null".
            events.add(String.valueOf(event));
        }

        /**
         * @return the next event, or null after ten seconds
         */
        public String next() throws InterruptedException {
            return events.poll(10, TimeUnit.SECONDS);
        }

        /**
         * @return the next event within the given milliseconds, or null
         */
        public String next(long millis) throws InterruptedException {
            return events.poll(millis, TimeUnit.MILLISECONDS);
        }
    }
}
