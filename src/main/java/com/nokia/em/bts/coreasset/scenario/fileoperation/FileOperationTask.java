/*
 * Holds the inputs of a timed file task: the connection, the listener, the target directory, the
 * file value and the progress timeout. start only hands this object to a new TimedRequestTask and
 * starts it, so the work happens there. The fields are package-private, so that task can read
 * them.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Timed file task with progress, run by a {@link TimedRequestTask}: the task
 * fails when no progress arrives within its timeout.
 */
public class FileOperationTask implements Scenario {

    final Logger log = Logger.getLogger(getClass());

    final BtsConnection connection;

    final FileOperationSource listener;

    final int targetDirectory;

    final long fileName;

    /** Milliseconds to wait for the next progress report. */
    long timeout = 60000L;

    public FileOperationTask(BtsConnection connection, FileOperationSource listener, int targetDirectory,
            long fileName) {
        this.connection = connection;
        this.listener = listener;
        this.targetDirectory = targetDirectory;
        this.fileName = fileName;
    }

    public FileOperationTask(BtsConnection connection, FileOperationSource listener, int targetDirectory,
            long fileName, long timeout) {
        this(connection, listener, targetDirectory, fileName);
        // This runs after the four-argument constructor, so the given timeout replaces the 60000
        // ms default.
        this.timeout = timeout;
    }

    @Override
    public void start() {
        new TimedRequestTask(this).start();
    }

    @Override
    public boolean stop() {
        // Returns true without stopping the TimedRequestTask that start launched.
        return true;
    }
}
