/*
 * A single consumer thread takes downloaded files from an unbounded queue. It unpacks each one
 * with TechLogArchiveExtractor for its BTS id and filter, and passes every result file to the
 * collector under the label. Downloading threads call addFile. requestStop queues one of two
 * markers: END lets the earlier files finish and then reports notifyFinished, while DROP empties
 * the queue and ends quietly. terminate interrupts the blocking take instead. The ready latch lets
 * callers wait until run has begun.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Hands the downloaded tech-log files of a collection to its
 * {@link LogCollector}, unpacked by a {@link TechLogArchiveExtractor} into the
 * folder of the BTS.
 */
public class LogWorker extends Thread {

    /** Queued to end the worker after the files queued before it. */
    private static final File END = new File("");

    /** Queued to end the worker at once. */
    private static final File DROP = new File("");

    private final Logger logger = Logger.getLogger(getClass());

    private final BlockingQueue<File> files = new LinkedBlockingQueue<File>();

    private final CountDownLatch readyLatch;

    private Messenger messenger;

    private LogCollector collector;

    private String label;

    private int btsId;

    private BiPredicate<String, Integer> filter;

    private volatile boolean done;

    public LogWorker(Messenger messenger, LogCollector collector, String label, int btsId, boolean ready,
            BiPredicate<String, Integer> filter) {
        this.messenger = messenger;
        this.collector = collector;
        this.label = label;
        this.btsId = btsId;
        // With ready true the count starts at 0, so isReady is true and awaitReady returns at once
        // even before start; with false, both wait for the countDown in run.
        this.readyLatch = new CountDownLatch(ready ? 0 : 1);
        this.filter = filter;
    }

    /**
     * Queues a downloaded file for the collector.
     */
    public void addFile(File file) {
        files.add(file);
    }

    @Override
    public void run() {
        readyLatch.countDown();
        try {
            File file = files.take();
            // Markers are compared by reference, so only these two objects end the loop; files
            // queued after a marker are never read.
            for (; file != END && file != DROP; file = files.take()) {
                try {
                    for (File result : new TechLogArchiveExtractor(file, file.getName(), btsId, true, filter)
                            .getResultFiles()) {
                        collector.collect(label, result);
                    }
                } catch (IOException e) {
                    // One bad archive is logged and skipped, and the files after it are still
                    // processed.
                    logger.error(file, e);
                }
            }
            if (file == END) {
                messenger.notifyFinished(label);
            }
        } catch (InterruptedException e) {
            logger.debug(label, e);
        }
        done = true;
    }

    public boolean isReady() {
        return readyLatch.getCount() == 0;
    }

    public void awaitReady() throws InterruptedException {
        readyLatch.await();
    }

    /**
     * Asks the worker to end.
     *
     * @param cleanup true to hand the queued files to the collector first, false
     *            to drop them
     */
    public void requestStop(boolean cleanup) {
        if (!cleanup) {
            // Clearing first discards the waiting files, so DROP is the next item taken.
            files.clear();
        }
        files.add(cleanup ? END : DROP);
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Ends the worker at once.
     */
    public void terminate() {
        interrupt();
    }

    /**
     * @param remove true to drop the files still queued
     */
    public void cancel(boolean remove) {
        // No marker is queued, so the worker keeps waiting in take until requestStop or terminate.
        if (remove) {
            files.clear();
        }
    }
}
