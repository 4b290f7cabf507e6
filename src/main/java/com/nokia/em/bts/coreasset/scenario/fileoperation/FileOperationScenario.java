/*
 * Runs a single file-operation request against the BTS. start() refuses to run while the running
 * flag is set, sets it, and launches OperationWorker, whose execute calls runOperation.
 * runOperation sends a FileOperationMessage with fileId and the file names, waits up to 60 seconds
 * for a reply, and handleResponse maps that reply to listener calls. The worker's cleanup deletes
 * the scenario id recorded by runOperation and resets running, which is what lets the instance be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {

    private static final int[] KEY = {67, 29, 76, 25, 67};
    private static final String[] messages = {
            decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY)};

    final Logger log;
    final BtsConnection connection;
    private FileListSource listener;
    private int fileId;
    protected List<String> fileNames;
    boolean running = ("").length() != 0;
    int scenarioId;
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    public FileOperationScenario(final BtsConnection conn, FileListSource listener, int fileId, List<String> fileNames) {
        this.listener = listener;
        this.fileId = fileId;
        log = Logger.getLogger(getClass());
        connection = conn;
        this.fileNames = fileNames;
    }

    public FileOperationScenario(BtsConnection connection, FileListSource listener, int fileId, List<String> fileNames, BtsMessage.MessageTarget target) {
        this(connection, listener, fileId, fileNames);
        this.target = target;
    }

    // Decodes an XOR-masked message string.
    private static String decode(String value, int[] key) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        log.trace(messages[7]);
        // A second start while the flag is set logs and throws IllegalStateException.
        if (running) {
            log.debug(messages[6]);
            throw new IllegalStateException(messages[8]);
        }
        // Set on the caller's thread before the worker launches.
        running = true;
        new OperationWorker(this).start();
    }

    protected Object runOperation() {
        // In snapshot mode no scenario is created, so scenarioId keeps its previous value (0 on
        // first use), and that is the id cleanup passes to deleteScenario.
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(messages[5]);
            listener.onError(85);
            return false;
        }
        scenarioId = connection.createScenario();
        BtsMessage request = new FileOperationMessage(scenarioId, fileId, fileNames, target);
        connection.sendToBTS(request);
        // Waits at most 60000 ms; a null or unexpected reply ends in the code 28 branch of
        // handleResponse.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        return handleResponse(response);
    }

    private Object handleResponse(BtsMessage response) {
        // A successful ResultMessage calls onCompleted, a failed one passes its own error code to
        // onError, an ErrorMessage gives 68, and anything else, null included, gives 28;
        // ResultMessage paths return isSuccess().
        if (response instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) response;
            if (resultMessage.isSuccess()) {
                log.debug(messages[2]);
                listener.onCompleted();
                return resultMessage.isSuccess();
            }
            log.error(messages[3]);
            listener.onError(resultMessage.getErrorCode());
            return resultMessage.isSuccess();
        } else if (response instanceof ErrorMessage) {
            log.debug(messages[1]);
            listener.onError(68);
            return "".length() == 1;
        }
        log.error(messages[0]);
        listener.onError(28);
        return "".length() == 1;
    }

    @Override
    public boolean stop() {
        // Only logs; a running worker is not interrupted.
        log.debug(messages[4]);
        return "".length() == 1;
    }

    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

    static class OperationWorker extends WorkerThread {

        private static final int[] KEY = {11, 93, 86, 88, 38};
        private static final String message = decode("", KEY);

        private final FileOperationScenario scenario;

        OperationWorker(final FileOperationScenario scenario) {
            super();
            this.scenario = scenario;
        }

        protected Object execute() {
            return scenario.runOperation();
        }

        @Override
        protected void cleanup() {
            scenario.log.debug(message);
            // Deletes the id that runOperation stored and clears running, allowing start() to be
            // called again.
            scenario.connection.deleteScenario(scenario.scenarioId);
            scenario.running = ("").length() != 0;
        }
    }
}
