package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FileOperationScenarioTest {

    private final Device.Events events = new Device.Events();

    private final FileListSource source = Recorder.of(FileListSource.class, events);

    @Test
    void theOperationOnTheFilesIsCompleted() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onCompleted", events.next());
        assertNotNull(Recorder.awaitRequest(device, "fileNames=[op-list.txt]"));
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("FileOperationMessage", 17);
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 17", events.next());

        device.answerWithError("FileOperationMessage");
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 68", events.next());

        MasterControl.setSnapshotMode(true);
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 85", events.next());
    }
}
