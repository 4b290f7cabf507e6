/* Replacement for the outside framework class com.nokia.em.bts.rp.master.MasterControl: the static switches and services of the framework. */
package com.nokia.em.bts.rp.master;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.comm.ftp.FtpService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The framework's static switches (snapshot mode, standalone mode; both off by default) and services.
 */
public final class MasterControl {
    /** Separator of the parts of a local path. */
    public static final String DEFAULT_NAME = File.separator;

    private static final TimeService timeService = new TimeService();
    private static final Set<SnapshotObserver> snapshotObservers = new CopyOnWriteArraySet<>();
    private static volatile boolean snapshotMode;
    private static volatile boolean standalone;
    private static volatile FtpService ftpService;
    private static volatile SnapshotHandler snapshotHandler;

    private MasterControl() {
    }

    /** Returns a new started connection to the device. */
    public static BtsConnection createConnection(boolean useCardId) {
        BTSConnectionImpl connection = new BTSConnectionImpl(null, useCardId);
        connection.start();
        return connection;
    }

    public static boolean isSnapshotMode() {
        return snapshotMode;
    }

    public static void setSnapshotMode(boolean enabled) {
        snapshotMode = enabled;
    }

    public static boolean isStandalone() {
        return standalone;
    }

    public static void setStandalone(boolean enabled) {
        standalone = enabled;
    }

    /** Returns the {@code file:} URL of the local data folder ("coreasset" in the temporary folder). */
    public static URL getServerUrl() {
        File folder = new File(System.getProperty("java.io.tmpdir"), "coreasset");
        folder.mkdirs();
        try {
            return folder.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static TimeService getTimeService() {
        return timeService;
    }

    public static FtpService getFtpService() {
        return ftpService;
    }

    public static void setFtpService(FtpService service) {
        ftpService = service;
    }

    public static void registerSnapshotHandler(SnapshotHandler handler) {
        snapshotHandler = handler;
    }

    public static void registerSnapshotObserver(SnapshotObserver observer) {
        snapshotObservers.add(observer);
    }

    public static void unregisterSnapshotObserver(SnapshotObserver observer) {
        snapshotObservers.remove(observer);
    }

    /** Turns the switches off and forgets the registered services, handler and observers. */
    public static void reset() {
        snapshotMode = false;
        standalone = false;
        ftpService = null;
        snapshotHandler = null;
        snapshotObservers.clear();
    }
}
