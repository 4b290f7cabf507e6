/*
 * Runs one software management exchange with the base station and forwards the outcome to a
 * FileTransferListener2. start marks the scenario as started and launches a ScenarioTask, which
 * calls runScenario on its own thread and clears started again when the run ends. runScenario
 * obtains a scenario id from the connection, sends a start message and waits up to four minutes
 * for the reply. It then either sets up a file transfer for the returned file entry or reports
 * finished or an error to the listener. stop swaps in a default listener, then interrupts the
 * scenario and cancels any transfer.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario2 implements Scenario {
    /**
     * Receives the finished and error notifications from runScenario; stop replaces it, after
     * which notifications go to a DefaultFileTransferListener instead of the one passed to the
     * constructor.
     */
    private FileTransferListener2 fileTransferManager;
    private BtsConnection btsConnection;

    /**
     * Creates a new software management scenario. The Scenario must be started with
     * {@link #start()} to execute it.
     * 
     * @param btsConnection A BtsConnection instance
     * @param fileTransferManager The listener notified about the transfer
     * @param target The target of the messages
     */
    public SoftwareManagementScenario2(BtsConnection btsConnection,
            FileTransferListener2 fileTransferManager, MessageTarget target) {
        // Delegates first so that the logger, connection and listener are set, then overrides the
        // default BTS target.
        this(btsConnection, fileTransferManager);
        this.target = target;
    }

    /**
     * Creates a new software management scenario. The Scenario must be started with
     * {@link #start()} to execute it.
     * 
     * @param btsConnection A BtsConnection instance
     * @param fileTransferManager The listener notified about the transfer
     */
    public SoftwareManagementScenario2(BtsConnection btsConnection,
            FileTransferListener2 fileTransferManager) {
        logger = Logger.getLogger(this.getClass());
        this.btsConnection = btsConnection;
        this.fileTransferManager = fileTransferManager;
    }

    /**
     * Package-private so ScenarioTask can clear it after a run; while it is true, start refuses a
     * second run.
     */
    boolean started = false;
    Logger logger;
    private FileTransfer fileTransfer;
    /**
     * Written by runScenario and read by stop to interrupt the matching scenario on the
     * connection.
     */
    private int scenarioId;
    private MessageTarget target = MessageTarget.BTS;
    /**
     * Slots: 0 the already-started message, 1 the transfer-creation error prefix, 2 the
     * snapshot-mode debug text, 3 the finished debug text, 4 the stop debug text.
     */
    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] values = new String[5];
        String[] out = values;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            if (length == 0) { phase = 1; }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 51;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    // State -1 (the default branch) stores slot 0; states 0 to 2 store slots 1 to
                    // 3; state 3 stores slot 4, publishes the array and ends the loop.
                    switch (current) {
                        case 0:
                            out[index] = value;
                            out = values;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            out[index] = value;
                            out = values;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            out[index] = value;
                            out = values;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            out[index] = value;
                            strings = values;
                            break decode;
                        default:
                            out[index] = value;
                            out = values;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        // started is cleared only by ScenarioTask.cleanup, so this throws while a previous run is
        // still in progress.
        if (started) {
            throw new IllegalStateException(strings[0]);
        }
        started = true;
        new ScenarioTask(this).start();
    }

    /**
     * Attempts to stop the scenario, if possible.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        // Swapped before anything else, so any notifyFinished or notifyError that runScenario
        // makes after this point no longer reaches the caller's listener.
        fileTransferManager = new DefaultFileTransferListener();
        if (btsConnection != null) {
            logger.debug(strings[4]);
            btsConnection.interruptScenario(scenarioId);
        }

        // fileTransfer is assigned only after runScenario receives an active transfer; before that
        // nothing is cancelled.
        if (fileTransfer != null) {
            fileTransfer.cancel();
        }

        return true;
    }

    /*
     * Runs the scenario; invoked from the worker thread.
     */
    protected Object runScenario() {

        // In snapshot mode no BTS traffic happens: the listener gets notifyFinished with the text
        // "85" and the run counts as a success.
        if (CoreAssetFactory.isSnapshotMode()) {
            logger.debug(strings[2]);
            fileTransferManager.notifyFinished(String.valueOf(85));
            return Boolean.TRUE;
        }

        // The id tags the start message, the awaited reply and the later FileListMessage.
        scenarioId = btsConnection.createScenario();

        ScenarioStartMessage startMessage = new ScenarioStartMessage(scenarioId, target);

        btsConnection.sendToBTS(startMessage);

        // Blocks for at most 240000 ms, four minutes, for a reply carrying this id; the scenario
        // is deleted right afterwards, whatever arrived.
        BtsMessage message = btsConnection.receiveFromBTS(scenarioId, 240000L);
        btsConnection.deleteScenario(scenarioId);
        // A null reply or a message of any other type skips to notifyError(37) and a FALSE result,
        // which ScenarioTask then logs.
        if (message instanceof FileTransferMessage) {
            FileTransferMessage ftrm = (FileTransferMessage) message;
            FileEntry e = ftrm.getTransfer();
            String filePath = e.getPath();
            // If the FileTransfer cannot be created, the error is logged and the listener is told
            // the file finished, but the FileListMessage naming the path is still sent.
            if (ftrm.isActive()) {
                FileTransferListener listener = new FileTransferListener(fileTransferManager);
                try {
                    fileTransfer = btsConnection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setFileEntry(e);
                    fileTransfer.addListener(listener);
                } catch (FileTransferException e1) {
                    logger.error(strings[1] + e1.toString());
                    fileTransferManager.notifyFinished(filePath);
                }
                try {
                    FileListMessage flm = new FileListMessage(scenarioId, new String[] { e.getPath() });
                    btsConnection.sendToBTS(flm);
                } catch (FileTransferException e1) {
                    throw e1;
                }
                // With the flag false, an active transfer returns here without a finished
                // notification; with it true, execution falls through and notifyFinished is called
                // as well.
                if (!SoftwareManagementFlags.flag) {
                    return Boolean.TRUE;
                }
            }
            // Reached for an inactive transfer, and for an active one only when
            // SoftwareManagementFlags.flag is set.
            try {
                logger.debug(strings[3]);
                fileTransferManager.notifyFinished(filePath);
            } catch (FileTransferException e1) {
                throw e1;
            }
            return Boolean.TRUE;
        }
        fileTransferManager.notifyError(37);

        return Boolean.FALSE;
    }

}
