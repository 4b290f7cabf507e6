/*
 * Runs one RF test request on a background worker, so start returns at once. The worker either
 * reports snapshot mode, or it creates a BTS scenario id, sends one CreateScenarioMessage built
 * from the entries, waits for the one answer and deletes the id. After that it passes a single
 * code to the spec. Each start call spawns a new worker, and the entries are formatted on that
 * worker at send time.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Collections;
import java.util.List;

/**
 * Runs an RF test with one or more entries: creates its scenario on the BTS, described by
 * the entries as {@link MessageFormatter} formats them, and reports the answer.
 */
public class RfTestTask implements Scenario {

    BtsConnection connection;
    private RfTestSpec spec;
    private RfTestSpec.RfTestKind kind;
    private List<RfTestEntry> entries;

    public RfTestTask(BtsConnection connection, RfTestSpec spec, RfTestSpec.RfTestKind kind,
            List<RfTestEntry> entries) {
        this.connection = connection;
        this.spec = spec;
        this.kind = kind;
        this.entries = entries;
    }

    public RfTestTask(BtsConnection connection, RfTestSpec spec, RfTestSpec.RfTestKind kind,
            RfTestEntry entry) {
        // Wraps the single entry in an immutable one-element list so both constructors share the
        // list form.
        this(connection, spec, kind, Collections.singletonList(entry));
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                // In snapshot mode nothing is sent to the BTS: the spec gets 85 and the worker
                // returns false.
                if (CoreAssetFactory.isSnapshotMode()) {
                    spec.reportResult(85);
                    return false;
                }
                int scenarioId = connection.createScenario();
                connection.sendToBTS(new CreateScenarioMessage(scenarioId, spec.getName(),
                        MessageFormatter.formatEntries(entries)));
                // Blocks this worker while it waits for the message with this scenario id, with
                // 200000 ms (200 seconds) passed as the wait limit.
                BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L);
                // The id is deleted right after the receive and before any result is reported, so
                // every path that reaches the receive releases it, whether the answer is a result,
                // an error or nothing.
                connection.deleteScenario(scenarioId);
                if (response instanceof ResetResponse) {
                    spec.reportResult(((ResetResponse) response).getCode());
                } else if (response instanceof ErrorMessage) {
                    spec.reportResult(68);
                } else {
                    // Anything else ends up here, including a null response, because instanceof is
                    // false for null.
                    spec.reportResult(28);
                }
                // The worker's result is true only when the BTS answered with a ResetResponse,
                // whatever code that response carried.
                return response instanceof ResetResponse;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Returns true without touching the worker, so a request that has started still runs to
        // its answer or its wait limit.
        return true;
    }
}
