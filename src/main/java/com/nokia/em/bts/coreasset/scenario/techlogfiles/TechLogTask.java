/*
 * Runs one of two jobs on a new WorkerThread, chosen by whether a TechLogFilesScenario was given.
 * Without one, it sends a ScenarioStartRequest with the name and entries and reports a single
 * result code to the TechLogTarget. With one, it drives that scenario's collection: it starts the
 * tech log and a LogWorker, then receives file lists, downloading each entry into the log path and
 * acknowledging it. This goes on until the last part arrives or a reply is not accepted. It reads
 * and writes the scenario's fields directly, so the two share that state.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.StartTechLogMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Tech-log task of a {@link TechLogTarget}: asks the BTS to start the named
 * scenario with its tech-log entries and reports the result code. Made with a
 * {@link TechLogFilesScenario}, it is that scenario's worker instead: it
 * collects the tech-log files into the scenario's log path and hands them to a
 * {@link LogWorker}.
 */
public class TechLogTask implements Scenario {

    private BtsConnection connection;

    private TechLogTarget techLogTarget;

    private String name;

    private List<TechLogEntry> entries;

    private TechLogFilesScenario scenario;

    /**
     * Raw list of FileEntry objects: each accepted file list is appended to it and then drained
     * from the front, one download per entry.
     */
    private LinkedList tasks;

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget) {
        this.connection = connection;
        this.techLogTarget = techLogTarget;
    }

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, String name, MessageTarget target) {
        this(connection, techLogTarget);
        this.name = name;
    }

    /**
     * @param timeMap the durations of the tech logs by their ids
     */
    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, String name, int size,
            Map<Long, Long> timeMap, MessageTarget target) {
        this(connection, techLogTarget, name, target);
        this.entries = new ArrayList<TechLogEntry>();
        // One TechLogEntry per map key, with the mapped value as its duration and the same name on
        // every entry; the map's iteration order decides the list order.
        for (Map.Entry<Long, Long> time : timeMap.entrySet()) {
            entries.add(new TechLogEntry(time.getKey(), time.getValue(), name));
        }
    }

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, int size, List<TechLogEntry> entries,
            MessageTarget target) {
        this(connection, techLogTarget);
        this.entries = entries;
    }

    /**
     * @param tasks the queue of the file entries still to download
     */
    public TechLogTask(TechLogFilesScenario scenario, LinkedList tasks) {
        this.scenario = scenario;
        this.tasks = tasks;
    }

    @Override
    public void start() {
        new WorkerThread() {
            @Override
            protected Object execute() {
                // The first four constructors leave scenario null and so run request; only the
                // last one runs collect.
                return scenario == null ? request() : collect();
            }
        }.start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    private Object request() {
        if (CoreAssetFactory.isSnapshotMode()) {
            techLogTarget.reportResult(85);
            return Boolean.TRUE;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioStartRequest(scenarioId, name, null, entries));
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        // Freed first, so the id is released whichever of the three results follows.
        connection.deleteScenario(scenarioId);
        if (msg instanceof ResultMessage) {
            techLogTarget.reportResult(((ResultMessage) msg).getResultCode());
        } else if (msg instanceof ErrorMessage) {
            techLogTarget.reportResult(68);
        } else {
            // An ErrorMessage is always reported as 68, whatever it carries; anything else that is
            // not a ResultMessage, null included, becomes 28.
            techLogTarget.reportResult(28);
        }
        return Boolean.TRUE;
    }

    private Object collect() {
        TechLogFilesScenario owner = scenario;
        if (CoreAssetFactory.isSnapshotMode()) {
            // In snapshot mode nothing is sent and no scenario id is taken; the listener only gets
            // error 85.
            owner.fileTransferManager.notifyError(85);
            return Boolean.TRUE;
        }
        owner.scenarioId = owner.btsConnection.createScenario();
        owner.stopSent = false;
        owner.btsConnection.sendToBTS(
                new StartTechLogMessage(owner.scenarioId, owner.fileName, owner.files, owner.getTarget()));
        BtsMessage msg = receive();
        boolean last = false;
        if (msg instanceof ResultMessage && ((ResultMessage) msg).isAccepted()) {
            // The worker is ready at once and unfiltered; its messenger wraps the same
            // fileTransferManager, so its notifyFinished reaches the scenario's listener.
            LogWorker worker = new LogWorker(new ListenerMessenger(owner.fileTransferManager), owner.logCollector,
                    owner.fileName, owner.btsConnection.getBTSId(), true, null);
            // Registered under the scenario id, through a weak reference, while the collection
            // runs; it is removed again after join.
            owner.workers.put(owner.scenarioId, new WeakReference<LogWorker>(worker));
            worker.start();
            // Sent only after the worker is running, so the worker already waits on its queue when
            // the first file list arrives.
            owner.btsConnection.sendToBTS(new CommandMessage(owner.scenarioId, 'w'));
            // Ends on the last part without another receive, or on any reply that is not a
            // FileListMessage2 with an accepted status; msg then keeps that reply for report.
            while (!last && (msg = receive()) instanceof FileListMessage2 && isAccepted((FileListMessage2) msg)) {
                tasks.addAll(((FileListMessage2) msg).getFileEntries());
                while (!tasks.isEmpty()) {
                    // Downloads run one after another on this thread, so the next file list is
                    // read only after every entry of this one is done.
                    download(worker, (FileEntry) tasks.removeFirst());
                }
                last = ((FileListMessage2) msg).isLastPart();
            }
            // After the last part, END lets the worker finish the queued files and call
            // notifyFinished; otherwise DROP discards them.
            worker.requestStop(last);
            try {
                // Joining makes every collect call finish before the worker is unregistered and
                // the scenario id deleted.
                worker.join();
            } catch (InterruptedException e) {
                owner.logger.debug(owner.fileName, e);
            }
            owner.workers.remove(owner.scenarioId);
        }
        // Only a collection that ended early, and not through stopping, reports: a refused start
        // reply gives its error code and an ErrorMessage gives 68.
        if (!last && !owner.stopping) {
            report(msg);
        }
        owner.stopSent = true;
        owner.btsConnection.deleteScenario(owner.scenarioId);
        owner.started = false;
        return Boolean.TRUE;
    }

    private static boolean isAccepted(FileListMessage2 msg) {
        // Only status 36 or -1 keeps the collection going; any other status ends the loop and is
        // passed on by report.
        return msg.getStatusCode() == 36 || msg.getStatusCode() == -1;
    }

    /**
     * Tells the listener of the scenario why the collection ended early.
     */
    private void report(BtsMessage msg) {
        if (msg instanceof ErrorMessage) {
            scenario.fileTransferManager.notifyError(68);
        } else if (msg instanceof ResultMessage && !((ResultMessage) msg).isAccepted()) {
            scenario.fileTransferManager.notifyError(((ResultMessage) msg).getErrorCode());
        } else if (msg instanceof FileListMessage2) {
            scenario.fileTransferManager.notifyError(((FileListMessage2) msg).getStatusCode());
        } else {
            scenario.fileTransferManager.notifyError(28);
        }
    }

    /**
     * Receives the next reply of the collection; the scenario's timer stops it
     * when none comes in time.
     */
    private BtsMessage receive() {
        // The call below takes no timeout argument, so the scenario's timer listener is scheduled
        // for 60000 around it and unscheduled as soon as it returns.
        TimerService.getInstance().schedule(scenario.timerListener, 60000L);
        BtsMessage msg = scenario.btsConnection.receiveFromBTS(scenario.scenarioId);
        TimerService.getInstance().unschedule(scenario.timerListener);
        return msg;
    }

    private void download(LogWorker worker, FileEntry entry) {
        // A new transfer for each entry, kept in the scenario's fileTransfer so that field always
        // refers to the download in progress.
        scenario.fileTransfer = scenario.btsConnection.getFileTransferFactory().createFileTransfer();
        scenario.fileTransfer.setEntry(entry);
        scenario.fileTransfer.setTargetPath(new File(scenario.logPath, entry.getName()).getPath());
        try {
            worker.addFile(scenario.fileTransfer.download(scenario.fileTransferManager));
        } catch (FileTransException e) {
            scenario.logger.error(entry.getName(), e);
        }
        // Acknowledged even when the download failed, so the BTS gets one acknowledgement per
        // entry either way.
        scenario.btsConnection.sendToBTS(TechLogMessageFactory.createMessage(scenario.scenarioId, entry.getName()));
    }
}
