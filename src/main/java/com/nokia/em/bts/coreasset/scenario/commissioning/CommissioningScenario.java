/*
 * Runs the commissioning exchange with a BTS on a worker thread. start() launches
 * CommissioningTask, which sends a BtsInfoRequest and reads either a ResultMessage followed by a
 * second reply, or a BtsIdResponse directly. It then stores the returned BTS id and starts one
 * file transfer per listed file. The two pending-name lists are shared between the task, which
 * appends each name before its transfer starts, and TransferCallback, which pops the head on each
 * completion, cancellation or failure, so callback events are matched to names in start order.
 * Results reach the CommissioningSource listener through onError, onCompleted and the per-file
 * callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsIdResponse;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

    /**
     * XOR key for decode, which cycles through its five entries by character index.
     */
    private static final int[] KEY = {32, 50, 124, 114, 32};
    private static final String message = decode("", KEY);

    final CommissioningSource listener;
    final Logger log;
    final BtsConnection connection;
    /**
     * Names of transfers that have started but are not yet reported, appended by the task thread
     * and consumed from index 0 by TransferCallback; copy-on-write lists let both sides touch them
     * without external locking.
     */
    protected List<String> pendingFileNames;
    protected List<String> pendingTransferNames;
    /**
     * Defaults to BTS; the three-argument constructor overrides it, and the value is passed into
     * the BtsInfoRequest.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    public CommissioningScenario(final CommissioningSource listener, final BtsConnection conn) {
        // failureCount is read before any field is set; when it is nonzero, construction
        // increments CoreAssetFactory.callDepth.
        int failures = failureCount;
        this.listener = listener;
        log = Logger.getLogger(getClass());
        connection = conn;
        pendingFileNames = new CopyOnWriteArrayList<String>();
        pendingTransferNames = new CopyOnWriteArrayList<String>();
        if (failures != 0) {
            CoreAssetFactory.callDepth++;
        }
    }

    public CommissioningScenario(CommissioningSource listener, BtsConnection connection, BtsMessage.MessageTarget target) {
        this(listener, connection);
        this.target = target;
    }

    // Decodes an XOR-masked message string.
    private static String decode(String value, int[] key) {
        // Each character is XORed with key[i % 5], so the key needs at least five entries; the
        // result is interned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean stop() {
        // Only logs; a task already started keeps running, and true is returned regardless.
        log.debug(message);
        return true;
    }

    @Override
    public void start() {
        // Each call starts a new, independent task thread over the same pending lists.
        new CommissioningTask(this).start();
    }

    /**
     * Every event removes index 0 from both lists, which assumes events arrive in the order the
     * transfers were started; an event with empty lists would throw IndexOutOfBoundsException.
     */
    class TransferCallback extends FileTransferListener {

        @Override
        public void transferCompleted(String fileName, long transferred) {
            pendingFileNames.remove(0);
            listener.onFileTransferred(pendingTransferNames.remove(0));
        }

        @Override
        public void transferCancelled(String fileName) {
            // The reported name is the head of pendingFileNames, not the fileName argument.
            pendingTransferNames.remove(0);
            listener.onFileTransferFailed(pendingFileNames.remove(0));
        }

        @Override
        public void transferFailed(String name) {
            pendingTransferNames.remove(0);
            // Reports both the name given by the transfer and the popped pending name.
            listener.onFileTransferError(name, pendingFileNames.remove(0));
        }
    }

    static class CommissioningTask extends WorkerThread {

        private static final int[] KEY = {21, 22, 93, 14, 19};
        private static final String[] messages = {decode("", KEY), decode("", KEY), decode("", KEY)};

        private final CommissioningScenario scenario;

        CommissioningTask(final CommissioningScenario scenario) {
            super();
            this.scenario = scenario;
        }

        protected Object execute() {
            // Snapshot of failureCount, used when counting an unexpected reply below.
            int failures = CommissioningScenario.failureCount;
            // In snapshot mode the BTS is not contacted and the listener gets code 85.
            if (CoreAssetFactory.isSnapshotMode()) {
                scenario.log.debug(messages[0]);
                scenario.listener.onError(85);
                return true;
            }
            // send BTSInfoRequest to BTS
            int scenarioId = scenario.connection.createScenario();
            BtsMessage message = new BtsInfoRequest(scenarioId, scenario.target);
            scenario.connection.sendToBTS(message);
            message = scenario.connection.receiveFromBTS(scenarioId);
            // handle response (resultCode / file list)
            if (message instanceof ResultMessage) {
                ResultMessage resultMessage = (ResultMessage) message;
                boolean success = resultMessage.isSuccess();
                // A successful ResultMessage is only an acknowledgement; the id response is the
                // next message, which then falls through to the BtsIdResponse check.
                if (success) {
                    // read new message from connection
                    message = scenario.connection.receiveFromBTS(scenarioId);
                }
                if (!success) {
                    scenario.connection.deleteScenario(scenarioId);
                    scenario.log.debug(messages[2] + resultMessage.getErrorCode());
                    scenario.listener.onError(resultMessage.getErrorCode());
                    return false;
                }
            }
            if (message instanceof BtsIdResponse) {
                // The scenario is deleted here, yet scenarioId is still used in each
                // FileListMessage below.
                scenario.connection.deleteScenario(scenarioId);
                BtsIdResponse idResponse = (BtsIdResponse) message;
                scenario.connection.setBTSId(idResponse.getBtsId());
                List<FileEntry> fileList = idResponse.getFiles();
                // A null or empty file list counts as completion, with no transfers started.
                if (fileList == null || fileList.size() <= 0) {
                    scenario.listener.onCompleted();
                    return null;
                }
                // Only the first entry's parameters are passed to setFileTransferParams.
                ScenarioFactoryImpl.setFileTransferParams(fileList.get(0));
                // start a transfer for each file and report it to the BTS
                for (final FileEntry entry : fileList) {
                    FileTransfer transfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                    transfer.setFileEntry(entry);
                    try {
                        // Names are queued before start() so a callback fired during start finds
                        // its entry; on FileTransferException they are removed by value (first
                        // match), the failure is reported, and no FileListMessage is sent for that
                        // file.
                        scenario.pendingFileNames.add(entry.getName());
                        scenario.pendingTransferNames.add(entry.getName());
                        transfer.start(scenario.new TransferCallback());
                    } catch (FileTransferException ftx) {
                        scenario.pendingFileNames.remove(entry.getName());
                        scenario.pendingTransferNames.remove(entry.getName());
                        scenario.listener.onFileTransferFailed(entry.getName());
                        continue;
                    }
                    final String[] files = new String[1];
                    files[0] = entry.getName();
                    scenario.connection.sendToBTS(new FileListMessage(scenarioId, files));
                }
                // onCompleted fires once every transfer has been started, not when they finish.
                scenario.listener.onCompleted();
                return true;
            } else {
                // Any other reply, including null, deletes the scenario and reports code 28.
                scenario.connection.deleteScenario(scenarioId);
                scenario.log.error(messages[1]);
                scenario.listener.onError(28);
                // failureCount is raised only while CoreAssetFactory.callDepth is nonzero.
                if (CoreAssetFactory.callDepth != 0) {
                    CommissioningScenario.failureCount = failures + 1;
                }
                return null;
            }
        }
    }

    public static int failureCount = 0;
}
