/*
 * Creates the named test scenario on the BTS on a worker thread and reports one result code to the
 * spec. The connection's scenario id lives only for this one exchange: it is created, used for the
 * send and the wait, and then deleted.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the BTS test given by a {@link BtsTestSpec}: creates its scenario on the BTS and
 * reports the answer.
 */
public class BtsTestSpecTask implements Scenario {

    BtsConnection connection;
    private BtsTestSpec spec;
    private MessageTarget target;

    public BtsTestSpecTask(BtsConnection connection, BtsTestSpec spec, MessageTarget target) {
        this.connection = connection;
        this.spec = spec;
        this.target = target;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                if (CoreAssetFactory.isSnapshotMode()) {
                    spec.reportResult(85);
                    // The worker's result is false here, and no scenario id is created.
                    return false;
                }
                int scenarioId = connection.createScenario();
                connection.sendToBTS(new CreateScenarioMessage(scenarioId, spec.getName(), target));
                // Waits up to 200000 ms, which is 200 s, for the answer to this scenario id.
                BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L);
                // The id is deleted before the answer is examined, so it is released on every
                // outcome.
                connection.deleteScenario(scenarioId);
                if (response instanceof ResetResponse) {
                    spec.reportResult(((ResetResponse) response).getCode());
                } else if (response instanceof ErrorMessage) {
                    spec.reportResult(68);
                } else {
                    // Any other object, including a null response, counts as unexpected.
                    spec.reportResult(28);
                }
                return response instanceof ResetResponse;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Does nothing and returns true; a running worker keeps waiting.
        return true;
    }
}
