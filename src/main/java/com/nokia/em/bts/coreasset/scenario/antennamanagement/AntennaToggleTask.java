package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Antenna toggle scenario: enables or disables an antenna with a {@link ScenarioRequestMessage}
 * and reports the result to the {@link AntennaSelector}.
 */
public class AntennaToggleTask implements Scenario {

    BtsConnection connection;
    private AntennaSelector selector;
    private int antennaId;
    private boolean enabled;
    private MessageTarget target;
    private Logger log = Logger.getLogger(getClass());

    public AntennaToggleTask(BtsConnection connection, AntennaSelector selector, int antennaId, boolean enabled,
            MessageTarget target) {
        this.connection = connection;
        this.selector = selector;
        this.antennaId = antennaId;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return toggle();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object toggle() {
        if (CoreAssetFactory.isSnapshotMode()) {
            selector.reportConfigError(85, antennaId);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioRequestMessage(scenarioId, Collections.singletonList(antennaId), enabled,
                target));
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (response instanceof ResultMessage) {
            ResultMessage res = (ResultMessage) response;
            if (res.isSuccess()) {
                selector.reportConfigSuccess(antennaId);
            } else {
                selector.reportConfigError(res.getResultCode(), antennaId);
            }
        } else if (response instanceof ErrorMessage) {
            selector.reportConfigError(68, antennaId);
        } else {
            log.error("Unexpected reply " + response);
            selector.reportConfigError(28, antennaId);
        }
        return true;
    }
}
