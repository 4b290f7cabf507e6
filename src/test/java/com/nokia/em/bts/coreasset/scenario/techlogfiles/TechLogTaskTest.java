/*
 * Checks the scenarios that start tech log tasks for a TechLogTarget, whose callbacks Recorder.of
 * turns into Device.Events texts. Each test reads the next event right after it starts one
 * scenario. So each outcome is matched to the scenario just started, and the order of the starts
 * matters.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class TechLogTaskTest {

    private final Device.Events events = new Device.Events();

    private final TechLogTarget target = Recorder.of(TechLogTarget.class, events);

    @Test
    void tasksAreRequestedWithTheirEntriesAndIds() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The mapping of 7 to 30 is expected to reach the device as duration=30.
        Device.scenarios().createTechLogTaskMapped(target, "window", 1, Map.of(7L, 30L)).start();
        assertEquals("reportResult 0", events.next());
        assertNotNull(Recorder.awaitRequest(device, "duration=30"));

        // The single entry 3 is expected in the request as names=[3].
        Device.scenarios().createTechLogFilteredTask(target, "window", List.of(3)).start();
        assertEquals("reportResult 0", events.next());
        assertNotNull(Recorder.awaitRequest(device, "names=[3]"));
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Each task kind is checked against its own message type: the plain task's
        // ScenarioStartRequest is refused with 17, and the copy task's StartTechLogMessage gets an
        // error answer, expected as 68.
        device.answerWithFailure("ScenarioStartRequest", 17);
        Device.scenarios().createTechLogTask(target).start();
        assertEquals("reportResult 17", events.next());

        device.answerWithError("StartTechLogMessage");
        Device.scenarios().createTechLogCopyTask(target, "window").start();
        assertEquals("reportResult 68", events.next());

        // With snapshot mode on, both the named task and the copy task are expected to report 85.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createTechLogTaskNamed(target, "window").start();
        assertEquals("reportResult 85", events.next());
        Device.scenarios().createTechLogCopyTask(target, "window").start();
        assertEquals("reportResult 85", events.next());
    }
}
