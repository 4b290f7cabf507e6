package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Antenna index value scenario: sends an {@link AntennaIndexValueRequest} and reports the result
 * to the {@link AntennaSource}.
 */
public class AntennaIndexValueTask implements Scenario {

    BtsConnection connection;
    private AntennaSource source;
    private int index;
    private int value;
    private MessageTarget target;
    private Logger log = Logger.getLogger(getClass());

    public AntennaIndexValueTask(BtsConnection connection, AntennaSource source, int index, int value,
            MessageTarget target) {
        this.connection = connection;
        this.source = source;
        this.index = index;
        this.value = value;
        this.target = target;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return setValue();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object setValue() {
        if (CoreAssetFactory.isSnapshotMode()) {
            source.reportSnapshotMode(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new AntennaIndexValueRequest(scenarioId, index, value, target));
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (msg instanceof ResultMessage) {
            ResultMessage rMsg = (ResultMessage) msg;
            if (rMsg.isSuccess()) {
                source.complete();
            } else {
                source.reportError(rMsg.getErrorCode());
            }
        } else if (msg instanceof ErrorMessage) {
            source.reportError(68);
        } else {
            log.error("Unexpected reply " + msg);
            source.reportError(28);
        }
        return true;
    }
}
