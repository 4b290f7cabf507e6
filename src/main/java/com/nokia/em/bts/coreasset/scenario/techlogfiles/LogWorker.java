package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.function.BiPredicate;

/**
 * Hands the downloaded tech-log files of a collection to its
 * {@link LogCollector}. Its work is written with the tech-log issue.
 */
public class LogWorker extends Thread {

    private Messenger messenger;

    private LogCollector collector;

    private String label;

    private int btsId;

    private boolean ready;

    private BiPredicate<String, Integer> filter;

    public LogWorker(Messenger messenger, LogCollector collector, String label, int btsId, boolean ready,
            BiPredicate<String, Integer> filter) {
        this.messenger = messenger;
        this.collector = collector;
        this.label = label;
        this.btsId = btsId;
        this.ready = ready;
        this.filter = filter;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    public boolean isReady() {
        throw new UnsupportedOperationException();
    }

    public void awaitReady() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    public void requestStop(boolean cleanup) {
        throw new UnsupportedOperationException();
    }

    public boolean isDone() {
        throw new UnsupportedOperationException();
    }

    public void terminate() {
        throw new UnsupportedOperationException();
    }

    public void cancel(boolean remove) {
        throw new UnsupportedOperationException();
    }
}
