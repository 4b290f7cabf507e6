/*
 * Runs one request and reply exchange with the BTS on a background WorkerThread. start hands
 * control to request. request either reports snapshot mode, or it creates a scenario id on the
 * connection, sends the subclass's request, waits up to 60 seconds for one reply, deletes the
 * scenario and maps the reply to completed or failed. Subclasses supply createRequest and the two
 * callbacks, and they can take a reply first through replyReceived. All callbacks run on the
 * worker thread, not on the thread that called start.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Base of the scenarios that send one request on a {@link WorkerThread} and report its
 * {@link ResultMessage}: the acceptance, a refusal with its code, 68 for an
 * {@link ErrorMessage}, 28 for any other reply, and 85 in snapshot mode.
 */
public abstract class RequestScenario implements Scenario {

    /**
     * Shared by every call to request; scenario ids are created and deleted on it for each
     * exchange.
     */
    protected BtsConnection connection;
    protected Logger logger = Logger.getLogger(getClass());

    protected RequestScenario(BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * @param scenarioId the scenario of the request
     * @return the request sent to the BTS
     */
    protected abstract BtsMessage createRequest(int scenarioId);

    /** Reports that the BTS has accepted the request. */
    protected abstract void completed();

    /** Reports a failure with the given code. */
    protected abstract void failed(int errorCode);

    /**
     * Reports a reply that the scenario handles before the {@link ResultMessage}.
     *
     * @return whether the reply was reported; none is by default
     */
    protected boolean replyReceived(BtsMessage reply) {
        return false;
    }

    /** Reports that snapshot mode keeps the request from being sent. */
    protected void snapshotMode() {
        failed(85);
    }

    @Override
    public void start() {
        // start returns at once; callers learn the outcome only through the callbacks, which run
        // later on this thread.
        new WorkerThread() {
            @Override
            protected Object execute() {
                return request();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Always returns true and does nothing, so a request already sent is not cancelled and its
        // callback still runs.
        return true;
    }

    /** Sends the request and reports the reply; runs on the worker thread. */
    Object request() {
        // Checked before any connection call, so in snapshot mode no scenario id is created and
        // nothing is sent.
        if (CoreAssetFactory.isSnapshotMode()) {
            snapshotMode();
            return true;
        }
        // The same id goes to createRequest and to receiveFromBTS, which ties the reply to this
        // request.
        int scenarioId = connection.createScenario();
        connection.sendToBTS(createRequest(scenarioId));
        // Waits at most 60000 ms. A null reply fails both instanceof tests below and ends in
        // failed(28), unless replyReceived takes it.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        // Deleted after the single reply and before any callback runs, so no later message for
        // this id is received here.
        connection.deleteScenario(scenarioId);
        // When a subclass returns true, it takes over reporting, and neither completed nor failed
        // is called.
        if (replyReceived(reply)) {
            return true;
        }
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            // On refusal, the BTS's own result code is passed on unchanged; for example, a
            // ResultMessage with code 12 that is not a success leads to failed(12).
            if (result.isSuccess()) {
                completed();
            } else {
                failed(result.getResultCode());
            }
        } else if (reply instanceof ErrorMessage) {
            // Every ErrorMessage maps to the fixed code 68, whatever it carries.
            failed(68);
        } else {
            logger.error("Unexpected reply " + reply);
            // Any other reply type is logged and reported as 28.
            failed(28);
        }
        return true;
    }
}
