/*
 * Checks the cabinet test from createCabinetTestTask. Start sends a CreateScenarioMessage whose
 * description carries the given values, and the outcome is reported through notifyResult on a
 * recorded CabinetTestListener. A second test stops the task while the device leaves the creation
 * unanswered; this reports 62 and sends a ScenarioStartMessage2. The same test then checks that
 * snapshot mode reports 85.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Cabinet test: the stand-in's {@code ResultMessage} is no {@code ResetResponse}, so the job
 * ends in its unexpected-reply branch (28).
 */
class CabinetTestScenarioTest {

    private final Device.Events events = new Device.Events();

    private final CabinetTestListener listener = Recorder.of(CabinetTestListener.class, events);

    @Test
    void testIsCreatedWithItsValuesAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createCabinetTestTask(listener, 30, true, 41, 42, 43, 44, 45, 46, 47).start();
        assertEquals("notifyResult 28", events.next());
        BtsDeviceStandIn.Request request = device.getRequests().get(0);
        assertEquals(CreateScenarioMessage.class.getName(), request.getClassName());
        String description = (String) request.getFields().get("description");
        // The description is passed as the failure message, so a mismatch shows the text that was
        // built.
        assertTrue(description.contains("30") && description.contains("47") && description.contains("true"), description);
    }

    @Test
    void cancelWhileWaitingGives62AndSnapshotMode85() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // With no answer to the creation, the task stays waiting, and that is the state the stop
        // must interrupt.
        device.answerWithNothing("CreateScenarioMessage");
        Scenario2 factory = Device.scenarios();
        Scenario cabinet = factory.createCabinetTestTask(listener, 30, true, 1, 2, 3, 4, 5, 6, 7);
        cabinet.start();
        // Waits until the creation request has been sent, so stop reaches the task while it waits
        // for the reply rather than before it has sent anything.
        Recorder.requests(device, 1);
        cabinet.stop();
        assertEquals("notifyResult 62", events.next());
        // The stop also sends a ScenarioStartMessage2 as the second request; the test waits for
        // it, as it may arrive after the report.
        assertEquals(ScenarioStartMessage2.class.getName(), Recorder.requests(device, 2).get(1).getClassName());

        MasterControl.setSnapshotMode(true);
        factory.createCabinetTestTask(listener, 30, true, 1, 2, 3, 4, 5, 6, 7).start();
        assertEquals("notifyResult 85", events.next());
    }
}
