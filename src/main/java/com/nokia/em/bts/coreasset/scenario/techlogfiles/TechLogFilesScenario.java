/*
 * Holds the state of a technical log collection run against the base station, with the means to
 * start and stop it. start resets the run flags and hands the work to a TechLogTask on its own
 * thread, together with a fresh task list. stop cancels the current file transfer and may send a
 * stop message. It then interrupts and deletes the scenario on the connection, notifies the
 * listener, stops the matching LogWorker and detaches the timer listener. The timer callback
 * reports error 68 and calls stop. Workers are looked up per scenario id through weak references,
 * so a worker that has been collected is simply skipped.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFilesScenario implements Scenario {

    BtsConnection btsConnection;
    FileTransferListener2 fileTransferManager;
    LogCollector logCollector;
    String logPath;
    String fileName;
    boolean started;
    boolean stopped;
    /**
     * stop sends a TechLogStopMessage only when receiving is true and this is false; the
     * constructor and start both set it to true.
     */
    boolean stopSent;
    boolean restartable;
    boolean verbose;
    /**
     * Read by the timer callback: while negative it counts up towards zero, and any non-negative
     * value makes the next tick report an error and stop.
     */
    int retryCount;
    int scenarioId;
    FileTransfer fileTransfer;
    /**
     * Synchronized map from scenario id to a WeakReference of a LogWorker; stopWorker removes the
     * entry under an Integer key.
     */
    Map workers;
    ActionListener timerListener;
    /**
     * Set on the first effective stop so repeated calls only log; start clears it for the next
     * run.
     */
    boolean stopping;
    Logger logger;
    List<String> files;
    private boolean receiving;
    boolean enabled;
    private MessageTarget target;

    public TechLogFilesScenario(BtsConnection btsConnection,
            LogCollector logCollector, FileTransferListener2 fileTransferManager, String logPath,
            String fileName, boolean verbose, boolean receiving) {
        // Read before any field is set; a non-zero value makes the constructor increment
        // CoreAssetFactory.counter on its last step.
        int flag = AbstractTechLogScenario.activeCount;
        started = false;
        stopped = false;
        stopSent = true;
        restartable = true;
        // Placeholder defaults; verbose and receiving are overwritten from the parameters a few
        // lines below.
        this.verbose = false;
        retryCount = 0;
        workers = Collections.synchronizedMap(new HashMap());
        timerListener = null;
        this.receiving = false;
        enabled = true;
        target = MessageTarget.BTS;

        logger = Logger.getLogger(this.getClass());

        this.btsConnection = btsConnection;
        this.fileTransferManager = fileTransferManager;
        this.logCollector = logCollector;
        this.logPath = logPath;
        this.fileName = fileName;
        this.verbose = verbose;
        this.receiving = receiving;
        // Example: with retryCount at -2 and activeCount at 0, tick one sets -1 and returns, tick
        // two sets 0 and returns, and tick three reports and stops. With the constructor's value
        // 0, the first tick already reports and stops.
        timerListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (retryCount < 0) {
                    retryCount = retryCount + 1;
                    // A non-zero activeCount does not return here; the same tick goes on to report
                    // error 68 and stop.
                    if (AbstractTechLogScenario.activeCount == 0) {
                        return;
                    }
                }
                retryCount = 0;
                // The outer instance is named explicitly because this code runs inside the
                // anonymous ActionListener.
                TechLogFilesScenario.this.fileTransferManager.notifyError(68);
                stop();
            }

        };
        if (flag != 0) {
            CoreAssetFactory.counter++;
        }
    }

    public TechLogFilesScenario(BtsConnection btsConnection,
            LogCollector logCollector, FileTransferListener2 fileTransferManager, String logPath,
            String fileName, boolean verbose, boolean receiving, MessageTarget target) {
        // Delegates first so every default and parameter is set, then replaces the default BTS
        // target.
        this(btsConnection, logCollector, fileTransferManager, logPath, fileName, verbose,
                receiving);
        this.target = target;
    }

    public TechLogFilesScenario(BtsConnection btsConnection,
            LogCollector logCollector, FileTransferListener2 fileTransferManager, String logPath,
            String fileName, boolean verbose, List<String> files, boolean receiving) {
        this(btsConnection, logCollector, fileTransferManager, logPath, fileName, verbose,
                receiving);
        // Keeps the given list as the set of files for this run; the other constructors leave it
        // null.
        this.files = files;
    }

    public TechLogFilesScenario(BtsConnection btsConnection,
            LogCollector logCollector, FileTransferListener2 fileTransferManager, String logPath,
            String fileName, boolean verbose, List<String> files, boolean receiving,
            MessageTarget target) {
        this(btsConnection, logCollector, fileTransferManager, logPath, fileName, verbose, files,
                receiving);
        this.target = target;
    }

    @Override
    public void start() {
        if (started) {
            // Slot 5 is the already-started message; no method of this class sets started back to
            // false.
            throw new IllegalStateException(strings[5]);
        } else {
            started = true;
            restartable = true;
            stopSent = true;
            stopped = false;
            stopping = false;
            // Each run gets a new, empty LinkedList, so no task list is shared between runs.
            LinkedList tasks = new LinkedList();
            new TechLogTask(this, tasks).start();
            return;
        }
    }

    @Override
    public boolean stop() {
        if (!stopping) {
            logger.debug(strings[3]);
            // Returns before setting stopping, so in snapshot mode every call logs and returns
            // true without touching the connection.
            if (CoreAssetFactory.isSnapshotMode()) {
                return true;
            }
            stopping = true;
            // Without both a connection and a listener, nothing is torn down and only slot 4 is
            // logged.
            if (btsConnection != null && fileTransferManager != null) {
                try {
                    // Any exception from cancel is caught and logged at debug, including the
                    // NullPointerException raised when fileTransfer is still null, so the rest of
                    // the shutdown still runs.
                    fileTransfer.cancel();
                } catch (Exception e) {
                    logger.debug(strings[2], e);
                }
                int scId = getScenarioId();
                // The stop message is sent before the scenario is interrupted and deleted, so it
                // still carries a live id.
                if (receiving && !stopSent) {
                    btsConnection.sendToBTS(new TechLogStopMessage(scId));
                }
                btsConnection.interruptScenario(scId);
                btsConnection.deleteScenario(scId);

                fileTransferManager.notifyStopped();
                // The int id is autoboxed to Integer, matching the key that stopWorker removes.
                WeakReference wr = (WeakReference) workers.get(scId);
                if (wr != null) {
                    LogWorker worker = (LogWorker) wr.get();
                    if (worker != null) {
                        // remove true is passed on to the worker's cancel call.
                        stopWorker(worker, true, scId);
                    }
                }
                if (timerListener != null) {
                    // Detached so the timer callback cannot fire stop again after this shutdown.
                    TimerService.getInstance().removeListener(timerListener);
                    if (AbstractTechLogScenario.activeCount != 0) {
                        logger.debug(strings[1]);
                    }
                }
            } else {
                logger.debug(strings[4]);
            }
        } else {
            // Slot 1 is logged both for a repeated stop and when the timer listener is removed
            // while activeCount is non-zero.
            logger.debug(strings[1]);
        }
        return true;
    }

    private void setScenarioId(int ID) {
        scenarioId = ID;
    }

    private int getScenarioId() {
        return scenarioId;
    }

    /**
     * Terminates the worker only if it has not finished, then cancels it and waits for it in join.
     * An interrupt during join is logged at debug, and the map entry for scId is removed in every
     * case, even for a null worker.
     */
    final void stopWorker(LogWorker worker, boolean remove, int scId) {
        try {
            if (worker != null) {
                if (!worker.isDone()) {
                    worker.terminate();
                }
                worker.cancel(remove);
                worker.join();
            }
        } catch (InterruptedException e) {
            logger.debug(strings[0], e);
        }
        workers.remove(Integer.valueOf(scId));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /**
     * Slots: 0 join interrupted, 1 repeated stop or timer removal, 2 cancel failure, 3 stop entry,
     * 4 missing connection or listener, 5 already started.
     */
    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] values = new String[6];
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
                                key = 113;
                                break;
                            case 1:
                                key = 66;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 66;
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
                    // State -1 (the default branch) stores slot 0; states 0 to 3 store slots 1 to
                    // 4; state 4 stores slot 5, publishes the array and ends the loop.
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
                            out = values;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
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
}
