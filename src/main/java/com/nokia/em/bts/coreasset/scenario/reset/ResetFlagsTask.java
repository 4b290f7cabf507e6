/*
 * Sends one reset with three flags to the BTS on a worker thread and reports the outcome to a
 * BtsTestGroupSpec. start refuses to run while a run is in progress. The worker calls execute,
 * which reports failure 85 in snapshot mode. Otherwise execute opens a scenario, sends the request
 * and waits up to 480000 ms, which is 8 minutes, for one reply. It then closes the scenario and
 * maps the reply to reportSuccess or reportFailure.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Reset scenario with three flags: sends a {@link ResetFlagsRequest}; the listener will be
 * notified when the scenario ends.
 */
public class ResetFlagsTask implements Scenario {

    protected BtsTestGroupSpec listener;
    protected BtsConnection connection;
    protected BtsMessage.MessageTarget destination;
    protected boolean flag1;
    protected boolean flag2;
    protected boolean flag3;
    protected boolean running;

    Logger logger = Logger.getLogger(getClass());

    public ResetFlagsTask(BtsConnection connection, BtsTestGroupSpec listener, BtsMessage.MessageTarget destination,
            boolean flag1, boolean flag2, boolean flag3) {
        this.connection = connection;
        this.listener = listener;
        this.destination = destination;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }

    /**
     * Starts the scenario execution.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException("Scenario already started");
        }
        running = true;
        new WorkerThread() {
            protected Object execute() {
                return ResetFlagsTask.this.execute();
            }

            @Override
            protected void cleanup() {
                // Clearing running in the worker's cleanup hook lets this instance be started
                // again after a run.
                running = false;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Returns false and leaves any running worker alone.
        return false;
    }

    Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug("Snapshot mode: reset not sent");
            listener.reportFailure(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new ResetFlagsRequest(scenarioId, flag1, flag2, flag3, destination));
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 480000L);
        // The scenario is deleted before the reply is examined, so every branch below finds it
        // already closed.
        connection.deleteScenario(scenarioId);
        if (msg instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) msg;
            if (result.isSuccessful()) {
                listener.reportSuccess();
            } else {
                // A failed ResultMessage passes its own result code through unchanged.
                listener.reportFailure(result.getResultCode());
            }
        } else if (msg instanceof ErrorMessage) {
            listener.reportFailure(68);
        } else {
            logger.debug("Unexpected reply " + msg);
            // A null reply fails both instanceof checks and lands here with code 28, as does any
            // other message type.
            listener.reportFailure(28);
        }
        // Every path returns true; the outcome is carried only by the listener call.
        return true;
    }
}
