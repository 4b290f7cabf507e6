/*
 * Runs the tech log policy task against Device.standIn() and reads the outcome from a
 * TechLogPolicy Recorder proxy. Each outcome arrives twice, through setStatus and setStatusDetail
 * with the same code: 0 on success, the refusal code passed through, 68 for the error answer and
 * 85 in snapshot mode.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;


import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class TechLogFileScenario2Test {

    private final Device.Events events = new Device.Events();

    /**
     * Recorder proxy that writes each policy call into events as text.
     */
    private final TechLogPolicy policy = Recorder.of(TechLogPolicy.class, events);

    @Test
    void recordingIsStartedAndStopped() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario scenario = Device.scenarios().createTechLogPolicyTask(policy);
        scenario.start();
        assertEquals("setStatus 0", events.next());
        // The detail call carries the same code as the status call just before it.
        assertEquals("setStatusDetail 0", events.next());
        scenario.stop();
        // stop() adds no event here, so its effect is checked in the request log instead, waiting
        // up to five seconds for the TechLogStopMessage.
        assertNotNull(Recorder.awaitRequest(device, "TechLogStopMessage"));
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("TechLogStartMessage", 17);
        Device.scenarios().createTechLogPolicyTask(policy).start();
        // The refusal code 17 reaches both calls unchanged.
        assertEquals("setStatus 17", events.next());
        assertEquals("setStatusDetail 17", events.next());

        device.answerWithError("TechLogStartMessage");
        Device.scenarios().createTechLogPolicyTask(policy).start();
        // The error answer is reported as 68 to both calls.
        assertEquals("setStatus 68", events.next());
        assertEquals("setStatusDetail 68", events.next());

        MasterControl.setSnapshotMode(true);
        Device.scenarios().createTechLogPolicyTask(policy).start();
        // Snapshot mode gives 85 without any answer being set up.
        assertEquals("setStatus 85", events.next());
        assertEquals("setStatusDetail 85", events.next());
    }
}
