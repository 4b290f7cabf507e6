package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FileOperationScenario2Test {

    private final Device.Events events = new Device.Events();

    /**
     * Recorder.of builds the FileTaskSource so that each callback it receives is added to events
     * for the assertions to read.
     */
    private final FileTaskSource source = Recorder.of(FileTaskSource.class, events);

    @Test
    void theNamedFileIsDownloadedAndAcknowledged() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Files.writeString(new File(Device.folder(), "op-a.txt").toPath(), "epsilon");
        File target = Files.createTempDirectory("downloads").toFile();
        Device.scenarios().createFileFileTask(source, "op-a.txt", target).start();
        // Both awaits use the key "file", so these two assertions pass only if the transferred
        // event comes before the processed one.
        assertEquals("fileTransferred op-a.txt", Recorder.await(events, "file"));
        assertEquals("fileProcessed op-a.txt", Recorder.await(events, "file"));
        assertEquals("operationCompleted", Recorder.await(events, "operationCompleted"));
        assertEquals("epsilon", Files.readString(new File(target, "op-a.txt").toPath()));
        // The request sent to the device must also list exactly this one file.
        assertNotNull(Recorder.awaitRequest(device, "files=[op-a.txt]"));
    }

    @Test
    void errorsTimeoutsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // An error answer to CommandMessage makes the extended task report 68.
        device.answerWithError("CommandMessage");
        Device.scenarios().createFileTaskExtended(source, 1).start();
        assertEquals("notifyStatus 68", events.next());

        // The answer changes from an error to no reply at all, which the named task reports as 28.
        device.answerWithNothing("CommandMessage");
        Device.scenarios().createFileTaskNamed(source, 1, 300).start();
        assertEquals("notifyStatus 28", events.next());

        // Snapshot mode is switched on only after the two earlier tasks have reported, and the
        // pair task started after it reports 85.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createFileTaskPair(source, 1, 2, 1).start();
        assertEquals("notifyStatus 85", events.next());
    }
}
