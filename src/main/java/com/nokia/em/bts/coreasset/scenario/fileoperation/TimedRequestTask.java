/*
 * Sends a FileTaskMessage for the owning FileOperationTask's directory and file name on a worker
 * thread, then waits for the final answer while treating each ProgressMessage as a keep-alive. A
 * RetryListener is registered with TimerService for operation.timeout and re-registered on every
 * progress message, so the timer measures time since the last progress report. It is removed once
 * a non-progress reply arrives. The final reply is mapped to onSucceeded or onFailed on
 * operation.listener, and every path that created a scenario deletes it.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTaskMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioParamsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class TimedRequestTask extends WorkerThread {

    private static final int[] KEY = {57, 60, 89, 26, 118};
    private static final String[] messages = {
            decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY)};

    final FileOperationTask operation;

    TimedRequestTask(FileOperationTask operation) {
        super();
        this.operation = operation;
    }

    // Decodes an XOR-masked message string.
    private static String decode(String value, int[] key) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    protected Object execute() {
        if (CoreAssetFactory.isSnapshotMode()) {
            operation.log.debug(messages[2]);
            // In snapshot mode the BTS is not contacted; the listener gets 85 with code -1 and an
            // empty label.
            operation.listener.onFailed(85, -1, "");
            return "".length() == 0;
        }
        int scenarioId = operation.connection.createScenario();
        BtsMessage request = new FileTaskMessage(scenarioId, operation.targetDirectory, operation.fileName);
        operation.connection.sendToBTS(request);
        RetryListener retry = new RetryListener(this, scenarioId);
        rescheduleTimer(retry);
        BtsMessage response = null;
        // Blocks on receiveFromBTS with no timeout of its own; only a ProgressMessage keeps
        // looping, and any other reply, including null, ends the loop.
        do {
            response = operation.connection.receiveFromBTS(scenarioId);
            if (response instanceof ProgressMessage) {
                rescheduleTimer(retry);
            } else {
                break;
            }
        } while (true);
        // The timer listener is removed before the reply is handled.
        TimerService.getInstance().removeListener(retry);
        if (response instanceof ScenarioParamsMessage) {
            operation.connection.deleteScenario(scenarioId);
            ScenarioParamsMessage params = (ScenarioParamsMessage) response;
            int type = params.getType();
            // Type 36 is the only one treated as success; any other type is passed to onFailed
            // together with the reply's code and label.
            if (type == 36) {
                // success
                operation.log.debug(messages[3]);
                operation.listener.onSucceeded(params.getCode(), params.getLabel());
                return "".length() == 0;
            } else {
                operation.log.debug(messages[0] + type);
                operation.listener.onFailed(type, params.getCode(), params.getLabel());
                return "".length() == 1;
            }
        } else if (response == null || response instanceof ErrorMessage) {
            operation.connection.deleteScenario(scenarioId);
            operation.log.debug(messages[4]);
            operation.listener.onFailed(68, 94, "");
            return "".length() == 1;
        }
        // Any other message type is reported as 28 with code -1.
        operation.connection.deleteScenario(scenarioId);
        operation.log.error(messages[1]);
        operation.listener.onFailed(28, -1, "");
        return null;
    }

    /**
     * Removing before adding keeps a single registration per listener, so each call restarts the
     * full operation.timeout period.
     */
    private void rescheduleTimer(final ActionListener listener) {
        TimerService.getInstance().removeListener(listener);
        TimerService.getInstance().addListener(listener, operation.timeout);
    }
}
