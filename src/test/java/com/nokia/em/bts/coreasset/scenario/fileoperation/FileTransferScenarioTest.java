/*
 * Checks the upload scenarios with a temporary file and a FileStringSource that records into
 * events. The string task must report 30 without FileListMessage2 ever reaching the device. The
 * flag task, started after snapshot mode is switched on, reports 85.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FileTransferScenarioTest {

    private final Device.Events events = new Device.Events();

    private final FileStringSource source = Recorder.of(FileStringSource.class, events);

    /**
     * The upload stops where it stages the file: the key of the staging folder's
     * system property is a hidden text (empty), so the job ends with 30 before
     * anything is sent.
     */
    @Test
    void theUploadStopsAtTheHiddenStagingFolder() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        File file = Files.createTempFile("upload", ".txt").toFile();
        Device.scenarios().createFileStringTask(source, 1, file.getPath()).start();
        assertEquals("reportStatus 30 -1 ", events.next());
        // The request log is searched as text, so any recorded request whose text contains
        // FileListMessage2 fails the test.
        assertFalse(device.getRequests().toString().contains("FileListMessage2"));

        MasterControl.setSnapshotMode(true);
        // The same temporary file is reused, and only the reported status is checked here.
        Device.scenarios().createFileFlagTask(source, 1, file.getPath(), true).start();
        assertEquals("reportStatus 85 -1 ", events.next());
    }
}
