package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Authentication scenario: sends the user and password in an {@link AuthenticationRequest} and reports the
 * result to the {@link AuthenticationSource}.
 */
public class AuthenticationTask implements Scenario {
    BtsConnection connection;
    private AuthenticationSource source;
    private String user;
    private String password;
    private Logger log = Logger.getLogger(getClass());

    public AuthenticationTask(BtsConnection connection, AuthenticationSource source, String user, String password) {
        this.connection = connection;
        this.source = source;
        this.user = user;
        this.password = password;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                return AuthenticationTask.this.execute();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            source.failed(85);
            return true;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new AuthenticationRequest(scenarioId, user, password));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                source.completed();
            } else {
                source.failed(result.getResultCode());
            }
        } else if (reply instanceof ErrorMessage) {
            source.failed(68);
        } else {
            log.error("Unexpected reply " + reply);
            source.failed(28);
        }
        return true;
    }
}
