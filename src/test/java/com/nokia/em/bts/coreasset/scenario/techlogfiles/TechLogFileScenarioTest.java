/*
 * Runs the tech log collection scenarios against the device from Device.standIn(), whose folder
 * holds the files the station offers. It checks what reaches the collector and the listener, and
 * which requests the device received. The listener and the collector are made by Recorder.of over
 * one shared Device.Events, and the tests await their callbacks as texts such as "collect label
 * <path>" or "notifyFinished label". Each test first prepares the device, with files or with
 * failure, error or missing answers for a message type, and only then starts a scenario.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class TechLogFileScenarioTest {

    /**
     * JUnit makes a new test instance per test method by default, so each test gets its own event
     * stream and no events leak in from an earlier test.
     */
    private final Device.Events events = new Device.Events();

    private final FileTransferListener2 listener = Recorder.of(FileTransferListener2.class, events);

    private final LogCollector collector = Recorder.of(LogCollector.class, events);

    /**
     * Source with fixed answers: name syslog, label "label", no pending names and always ready.
     * The label is the word the expected events carry, as in "notifyFinished label".
     */
    private final TechLogCollectSource source = new TechLogCollectSource() {
        // Built once per source, so getMessenger always returns the same messenger around the
        // recording listener.
        private final Messenger messenger = new ListenerMessenger(listener);

        public Messenger getMessenger() {
            return messenger;
        }

        public LogCollector getHandler() {
            return collector;
        }

        public String getName() {
            return "syslog";
        }

        public String getLabel() {
            return "label";
        }

        public List<String> getPendingNames() {
            return List.of();
        }

        public boolean getReady() {
            return true;
        }
    };

    @Test
    void filesOfTheStationReachTheCollector() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The file the station offers; its content alpha is checked again on the collected copy.
        Files.writeString(new File(Device.folder(), "tl-a.log").toPath(), "alpha");
        Device.scenarios().createTechLogBasicTask(source).start();
        // Awaits a collect event whose path starts with the file separator.
        String collected = Recorder.await(events, "collect label " + File.separator);
        // Other files left in the device folder can be collected first, so the test keeps awaiting
        // collect events until the one for tl-a.log arrives.
        while (collected != null && !collected.endsWith("tl-a.log")) {
            collected = Recorder.await(events, "collect label ");
        }
        // substring(14) drops the 14-character prefix "collect label " (7 letters, a space, 5
        // letters and a space), which leaves the local path of the collected copy.
        assertEquals("alpha", Files.readString(new File(collected.substring(14)).toPath()));
        assertEquals("notifyFinished label", Recorder.await(events, "notifyFinished"));
        // The device must have received the start message and a request that lists exactly
        // tl-a.log.
        assertNotNull(Recorder.awaitRequest(device, "StartTechLogMessage"));
        assertNotNull(Recorder.awaitRequest(device, "files=[tl-a.log]"));
    }

    @Test
    void archivesAreUnpackedIntoTheFolderOfTheStation() throws Exception {
        Device.standIn();
        // A gzip file whose unpacked content is beta. Try-with-resources closes the stream before
        // the scenario starts, so the archive is complete when it is read.
        try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(new File(Device.folder(), "tl-b.gz")))) {
            gzip.write("beta".getBytes(StandardCharsets.UTF_8));
        }
        // A zip archive with a folder entry first and then tl-sub/c.txt holding gamma, so the
        // unpacking also meets a folder entry before the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Device.folder(), "tl-c.zip")))) {
            zip.putNextEntry(new ZipEntry("tl-sub/"));
            zip.putNextEntry(new ZipEntry("tl-sub/c.txt"));
            zip.write("gamma".getBytes(StandardCharsets.UTF_8));
        }
        // Answers false for every name and station id.
        BiPredicate<String, Integer> extractAll = (name, btsId) -> false;
        Device.scenarios().createTechLogFilterTask(source, extractAll).start();
        String unpacked = "";
        // Reads events until notifyFinished, or until events.next() gives null, and appends the
        // contents of the collected copies of tl-b.gz and c.txt.
        for (String event = events.next(); event != null && !event.startsWith("notifyFinished"); event = events.next()) {
            // Events for other files, such as tl-c.zip itself or files left by other tests, are
            // ignored.
            if (event.startsWith("collect") && (event.endsWith("tl-b.gz") || event.endsWith("c.txt"))) {
                unpacked += Files.readString(new File(event.substring(14)).toPath());
            }
        }
        // The two files arrive in no fixed order, so either concatenation passes; the failure
        // message shows what was actually read.
        assertTrue(unpacked.equals("betagamma") || unpacked.equals("gammabeta"), unpacked);
    }

    @Test
    void transfersStillQueuedAtAnErrorDoNotHangTheCollection() throws Exception {
        Device.standIn();
        // The scenario's threads fill this list while this thread polls its size, hence a
        // copy-on-write list.
        List<FileTransferListener2> transfers = new CopyOnWriteArrayList<>();
        try {
            // Seven files, so several transfers exist and are still pending when the error is
            // raised.
            for (int i = 0; i < 7; i++) {
                Files.writeString(new File(Device.folder(), "tl-q" + i + ".log").toPath(), "q");
            }
            // The subclass records each transfer's listener and replaces the transfer with one
            // that only sleeps, so no file ever completes.
            new TechLogFileScenario(Device.connection(), source) {
                @Override
                protected FileTransferTask createTransfer(FileTransferListener2 listener, LogWorker worker, FileEntry fe) {
                    transfers.add(listener);
                    return new FileTransferTask(connection, fe, worker, listener, scenarioId, 0) {
                        @Override
                        public void run() {
                            try {
                                // The sleep is far longer than the test waits, so every transfer
                                // is still running or queued at the error.
                                Thread.sleep(20000);
                            } catch (InterruptedException e) {
                                // stopped with the pool
                            }
                        }
                    };
                }
            }.start();
            // Waits until one transfer exists per regular file in the device folder. The count
            // covers every file there, including files other tests left behind.
            while (transfers.size() < Device.folder().listFiles(File::isFile).length) {
                Thread.sleep(10);
            }
            // After a short pause, the first transfer reports error -1 through its listener, which
            // is cast to Messenger.
            Thread.sleep(200);
            ((Messenger) transfers.get(0)).onError(-1);
            // The collection must still finish, although all the other transfers never complete.
            assertEquals("notifyFinished label", Recorder.await(events, "notifyFinished"));
        } finally {
            // Deletes the seven files whatever the outcome, so later tests that count or collect
            // the folder's files do not see them.
            for (int i = 0; i < 7; i++) {
                new File(Device.folder(), "tl-q" + i + ".log").delete();
            }
        }
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The start request is refused with 17, and that code is expected unchanged in
        // notifyError.
        device.answerWithFailure("StartTechLogMessage", 17);
        Device.scenarios().createTechLogSimpleTask(source).start();
        assertEquals("notifyError 17", Recorder.await(events, "notifyError"));

        // An error answer to the start request is expected as notifyError 68, here for the
        // archive-flag task built directly from the collector and the listener.
        device.answerWithError("StartTechLogMessage");
        Device.scenarios().createTechLogArchiveFlagTask(collector, listener, "syslog", "label", List.of(), true).start();
        assertEquals("notifyError 68", Recorder.await(events, "notifyError"));

        // After device.reset(), the error answer is set for CommandMessage. The test expects
        // notifyError 68 and then notifyStopped.
        device.reset();
        device.answerWithError("CommandMessage");
        Device.scenarios().createTechLogBasicTask(source).start();
        assertEquals("notifyError 68", Recorder.await(events, "notifyError"));
        assertEquals("notifyStopped", Recorder.await(events, "notifyStopped"));

        // Snapshot mode is a static switch of MasterControl, so it is switched on last, after the
        // earlier checks. It stays on after this line, and the scenario is expected to report 85.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createTechLogBasicTask(source).start();
        assertEquals("notifyError 85", Recorder.await(events, "notifyError"));
    }

    @Test
    void withTheControlFlagSetAMissingReplyNeitherFailsNorWaitsInVain() {
        Device.standIn();
        // The cast gives access to activeCount, onUnexpectedMessage, connection, scenarioId and
        // waitForResponse.
        AbstractTechLogScenario scenario = (AbstractTechLogScenario) Device.scenarios().createTechLogBasicTask(source);
        // activeCount is static, so the finally block puts it back to 0 to keep it from affecting
        // other tests.
        AbstractTechLogScenario.activeCount = 1;
        try {
            // An unexpected message of null is reported, and then the scenario's wait is
            // interrupted. By the BtsConnection contract, the next receiveFromBTS of that scenario
            // returns null.
            scenario.onUnexpectedMessage(null);
            scenario.connection.interruptScenario(scenario.scenarioId);
            // Runs waitForResponse on another thread and fails if it has not returned within 5
            // seconds, so a wait that never ends fails the test instead of hanging it.
            assertTimeoutPreemptively(Duration.ofSeconds(5), scenario::waitForResponse);
        } finally {
            AbstractTechLogScenario.activeCount = 0;
        }
    }

    @Test
    void stopCancelsTheCollectionAtTheStation() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The device never answers CommandMessage, so the scenario stays waiting until it is
        // stopped.
        device.answerWithNothing("CommandMessage");
        Scenario scenario = Device.scenarios().createTechLogBasicTask(source);
        scenario.start();
        // Stopping only after the device has seen CommandMessage makes sure the stop reaches a
        // scenario that is waiting.
        Recorder.awaitRequest(device, "CommandMessage");
        scenario.stop();
        assertEquals("notifyStopped", Recorder.await(events, "notifyStopped"));
        // The stop must also send a cancel request to the device.
        assertNotNull(Recorder.awaitRequest(device, "ScenarioCancelMessage"));
    }
}
