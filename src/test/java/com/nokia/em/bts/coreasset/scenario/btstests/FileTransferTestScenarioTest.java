/*
 * Checks the file-transfer task made by createBtsStepTask. On start it reports reportStarted to
 * the recorded BtsSettings, sends a FileTransferStartMessage with the file name and size, and then
 * reports the status derived from the reply. In snapshot mode it reports 85 straight away and
 * sends nothing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * File-transfer test: the stand-in's {@code ResultMessage} is no {@code FileTransferMessage2},
 * so the job ends in its unexpected-reply branch (-1).
 */
class FileTransferTestScenarioTest {

    private final Device.Events events = new Device.Events();

    private final BtsSettings settings = Recorder.of(BtsSettings.class, events);

    @Test
    void transferIsRequestedAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createBtsStepTask(settings, "result.bin", 4096).start();
        assertEquals("reportStarted", events.next());
        // The status report comes after reportStarted; both are read in that order from the queue.
        assertEquals("reportStatus -1", events.next());
        BtsDeviceStandIn.Request request = device.getRequests().get(0);
        assertEquals(FileTransferStartMessage.class.getName(), request.getClassName());
        assertEquals("result.bin", request.getFields().get("fileName"));
        // The expected value is a boxed Integer, so the size field must hold an Integer for
        // assertEquals to pass; a Long 4096 would not be equal.
        assertEquals(4096, request.getFields().get("size"));
    }

    @Test
    void snapshotModeReports85AndSendsNothing() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        MasterControl.setSnapshotMode(true);
        factory.createBtsStepTask(settings, "result.bin", 4096).start();
        // No reportStarted precedes the status in snapshot mode; the first event recorded is
        // already the 85.
        assertEquals("reportStatus 85", events.next());
        assertTrue(device.getRequests().isEmpty());
    }
}
