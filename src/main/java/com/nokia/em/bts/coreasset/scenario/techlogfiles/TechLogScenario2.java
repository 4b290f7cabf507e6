/*
 * Each call to start spawns a new anonymous WorkerThread whose execute calls the subclass's
 * execute, so start returns at once and the work runs off the caller's thread. Subclasses share
 * the connection, logger, name, target and ids held here.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Base of the scenarios that run one request on a worker thread:
 * {@link #start()} runs {@link #execute()} on a {@link WorkerThread}.
 */
public abstract class TechLogScenario2 implements Scenario {

    protected BtsConnection connection;

    protected Logger logger = Logger.getLogger(getClass());

    protected String name;

    /**
     * Defaults to BTS; TechLogCopyTask overwrites it with its constructor argument.
     */
    protected MessageTarget target = MessageTarget.BTS;

    protected List<Integer> ids;

    public TechLogScenario2(BtsConnection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    /**
     * Does the work of the scenario; runs on the worker thread.
     *
     * @return the result of the scenario
     */
    protected abstract Object execute();

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return TechLogScenario2.this.execute();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Always reports success, without touching a worker thread that is already running.
        return true;
    }
}
