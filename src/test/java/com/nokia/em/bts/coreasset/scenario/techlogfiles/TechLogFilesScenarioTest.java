/*
 * Checks the tech log scenarios that either download named files into a local log path or run an
 * archive recording, against the device from Device.standIn(). The listener and the collector are
 * made by Recorder.of over one Device.Events. The tests await their callbacks as texts such as
 * "notifyFinished old", and they also check the request texts the device received. Each test sets
 * the device's answers before it starts a scenario.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class TechLogFilesScenarioTest {

    private final Device.Events events = new Device.Events();

    private final FileTransferListener2 listener = Recorder.of(FileTransferListener2.class, events);

    private final LogCollector collector = Recorder.of(LogCollector.class, events);

    @Test
    void filesAreDownloadedIntoTheLogPathAndCollected() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Files.writeString(new File(Device.folder(), "tl-old.log").toPath(), "delta");
        // A fresh temporary folder, so the downloaded copy cannot be mixed up with the device's
        // own file of the same name.
        File logPath = Files.createTempDirectory("techlogs").toFile();
        Device.scenarios().createTechLogCollectTask(collector, listener, logPath.getPath(), "old", false,
                List.of("tl-old.log")).start();
        // The expected target is the requested name placed directly in the log path, and the
        // collect event must carry that full path.
        File file = new File(logPath, "tl-old.log");
        assertEquals("collect old " + file, Recorder.await(events, "collect old " + file));
        assertEquals("delta", Files.readString(file.toPath()));
        assertEquals("notifyFinished old", Recorder.await(events, "notifyFinished"));
        // The download request must name exactly the one file given.
        assertNotNull(Recorder.awaitRequest(device, "names=[tl-old.log]"));
    }

    @Test
    void refusalsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // A refusal with 17 and a later error answer are expected as notifyError 17 and
        // notifyError 68, from two different archive tasks.
        device.answerWithFailure("StartTechLogMessage", 17);
        Device.scenarios().createTechLogArchiveSimpleTask(collector, listener, "logs", "old", false).start();
        assertEquals("notifyError 17", Recorder.await(events, "notifyError"));

        device.answerWithError("StartTechLogMessage");
        Device.scenarios().createTechLogArchiveBoolTask(collector, listener, "logs", "old", false, false).start();
        assertEquals("notifyError 68", Recorder.await(events, "notifyError"));

        // Switched on last and left on; the scenario is then expected to report 85.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createTechLogArchiveSimpleTask(collector, listener, "logs", "old", false).start();
        assertEquals("notifyError 85", Recorder.await(events, "notifyError"));
    }

    @Test
    void stopEndsTheRecordingAtTheStation() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // With no answer to CommandMessage, the archive recording keeps running until it is
        // stopped.
        device.answerWithNothing("CommandMessage");
        Scenario scenario = Device.scenarios().createTechLogArchiveTask(collector, listener, "logs", "old", false,
                List.of(), true);
        scenario.start();
        Recorder.awaitRequest(device, "CommandMessage");
        scenario.stop();
        assertEquals("notifyStopped", Recorder.await(events, "notifyStopped"));
        assertNotNull(Recorder.awaitRequest(device, "TechLogStopMessage"));
        // After notifyStopped, no further event may arrive within events.next(300).
        assertEquals(null, events.next(300));
    }
}
