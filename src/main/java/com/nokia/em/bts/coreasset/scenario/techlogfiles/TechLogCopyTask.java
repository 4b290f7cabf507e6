/*
 * Runs on the worker thread of TechLogScenario2 as one blocking exchange. It allocates a scenario
 * id and sends a StartTechLogMessage with the name, the ids as strings and the target. It then
 * waits for one reply with a timeout of 60000, frees the id and turns the reply into a single
 * result code. In snapshot mode no message is sent and 85 is reported at once. Every path returns
 * Boolean.TRUE, so the outcome reaches the caller only through TechLogTarget.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.stream.Collectors;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartTechLogMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Tech-log copy task of a {@link TechLogTarget}: asks the BTS for the named
 * tech log, optionally of the given ids, and reports the result code.
 */
public class TechLogCopyTask extends TechLogScenario2 {

    private TechLogTarget techLogTarget;

    public TechLogCopyTask(BtsConnection connection, TechLogTarget techLogTarget, String name,
            MessageTarget target) {
        super(connection, name);
        this.techLogTarget = techLogTarget;
        this.target = target;
    }

    public TechLogCopyTask(BtsConnection connection, TechLogTarget techLogTarget, MessageTarget target,
            String name, List<Integer> ids) {
        this(connection, techLogTarget, name, target);
        this.ids = ids;
    }

    @Override
    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            techLogTarget.reportResult(85);
            return Boolean.TRUE;
        }
        int scenarioId = connection.createScenario();
        // Null ids stay null; otherwise each id becomes its decimal string, so [3, 12] gives ["3",
        // "12"].
        List<String> names = ids == null ? null : ids.stream().map(String::valueOf).collect(Collectors.toList());
        connection.sendToBTS(new StartTechLogMessage(scenarioId, name, names, target));
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        // The id is freed before the reply is examined, so it is released on every outcome.
        connection.deleteScenario(scenarioId);
        if (msg instanceof ResultMessage) {
            techLogTarget.reportResult(((ResultMessage) msg).getResultCode());
        } else if (msg instanceof ErrorMessage) {
            techLogTarget.reportResult(68);
        } else {
            // Anything that is neither reply type, a null reply included, is reported as 28.
            techLogTarget.reportResult(28);
        }
        return Boolean.TRUE;
    }
}
