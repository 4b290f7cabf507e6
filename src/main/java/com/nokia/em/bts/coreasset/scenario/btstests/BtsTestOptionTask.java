/*
 * Follows a test scenario that already runs on the BTS instead of creating one. Start hands the
 * entry's id and name to a ScenarioRunner on a new thread, and stop sends a message for that same
 * id and name.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Attaches to a test scenario already running on the BTS: a {@link ScenarioRunner} follows
 * the scenario's messages and reports them to the commander.
 */
public class BtsTestOptionTask implements Scenario {

    /** Time limit of the attached scenario in milliseconds, as the package's longest wait. */
    private static final int TIMEOUT_MILLIS = 200000;

    BtsConnection connection;
    private BtsCommander commander;
    private ScenarioEntry entry;
    private MessageTarget target;

    public BtsTestOptionTask(BtsConnection connection, BtsCommander commander, ScenarioEntry entry,
            MessageTarget target) {
        this.connection = connection;
        this.commander = commander;
        this.entry = entry;
        this.target = target;
    }

    @Override
    public void start() {
        // In snapshot mode only result code 85 is reported and no thread starts.
        if (CoreAssetFactory.isSnapshotMode()) {
            commander.setResult(85);
            return;
        }
        // Both limits are 200000 ms, which is 200 s; each start call launches a new thread, even
        // while an earlier one is still running.
        new Thread(new ScenarioRunner(connection, commander, entry.getScenarioId(), entry.getName(),
                TIMEOUT_MILLIS, TIMEOUT_MILLIS)).start();
    }

    /**
     * Sends the stop request of the scenario, as {@link BtsTestScenario4#stop()} does.
     */
    @Override
    public boolean stop() {
        connection.sendToBTS(new ScenarioStartMessage2(entry.getScenarioId(), entry.getName(), target));
        // True is returned without waiting for the runner thread.
        return true;
    }
}
