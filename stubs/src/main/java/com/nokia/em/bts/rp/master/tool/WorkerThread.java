/* Replacement for the outside framework class com.nokia.em.bts.rp.master.tool.WorkerThread: runs a body on a thread of its own. */
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs {@link #execute()} on a thread of its own, then {@link #cleanup()} on the same thread.
 * {@link #get()} waits for the body and answers its result.
 */
public abstract class WorkerThread {
    private final Thread thread = new Thread(this::runBody);
    private final CountDownLatch finished = new CountDownLatch(1);
    private Object result;
    private Exception failure;

    /** The body, run on the worker's thread. */
    protected abstract Object execute() throws Exception;

    /** Runs after the body ends, also after it throws. */
    protected void cleanup() {
    }

    /** Starts the body on the worker's thread. */
    public void start() {
        thread.start();
    }

    /** Interrupts the worker's thread. */
    public void interrupt() {
        thread.interrupt();
    }

    /**
     * Waits for the body to end.
     *
     * @return the body's result
     * @throws ExecutionException if the body threw, or the wait was interrupted
     */
    public Object get() throws ExecutionException {
        try {
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    public Object getResult() throws ExecutionException {
        return get();
    }

    public Object getValue() throws ExecutionException {
        return get();
    }

    private void runBody() {
        try {
            result = execute();
        } catch (Exception e) {
            failure = e;
            Logger.getLogger(WorkerThread.class.getName()).log(Level.WARNING, "Worker failed", e);
        } finally {
            finished.countDown();
            cleanup();
        }
    }
}
