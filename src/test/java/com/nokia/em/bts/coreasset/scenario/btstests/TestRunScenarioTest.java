/*
 * Checks the self-test run from createBtsTimedTask. It clears results on the recorded
 * BtsTestModule, sends a CreateScenarioMessage and reports the outcome. It then sends a
 * ScenarioRequest that sets the test level back to OFF. The error-reply test also waits for that
 * second request.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Self-test run and restore: the stand-in's {@code ResultMessage} is no {@code ResetResponse},
 * so the run ends in its unexpected-reply branch (28) and restores the test level.
 */
class TestRunScenarioTest {

    private final Device.Events events = new Device.Events();

    private final BtsTestModule module = Recorder.of(BtsTestModule.class, events);

    @Test
    void runIsCreatedAndTheUnexpectedReplyReportedThenTheLevelRestored() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createBtsTimedTask(module, 60L, "run").start();
        assertEquals("clearResults", events.next());
        assertEquals("reportError 28", events.next());
        // The restore request may arrive after the error report, so the test waits for two
        // requests instead of reading the list at once.
        List<BtsDeviceStandIn.Request> requests = Recorder.requests(device, 2);
        assertEquals(CreateScenarioMessage.class.getName(), requests.get(0).getClassName());
        assertEquals(ScenarioRequest.class.getName(), requests.get(1).getClassName());
        assertEquals("OFF", requests.get(1).getFields().get("testLevel"));
    }

    @Test
    void errorMessageGives68() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithError("CreateScenarioMessage");
        Device.scenarios().createBtsTimedTask(module, 60L, "run").start();
        assertEquals("clearResults", events.next());
        assertEquals("reportError 68", events.next());
        // Gives the restore request time to be sent before the test ends; the list itself is not
        // asserted here.
        Recorder.requests(device, 2);
    }
}
