/*
 * Drives the test-module option task built by Device.scenarios() against a BtsDeviceStandIn
 * device, and checks both the calls the task makes on a recorded BtsTestModule and the request
 * that reaches the device. Each test reads the recorded calls in order with events.next(). The
 * assertions therefore follow the order in which the task reports, and the device's request list
 * is inspected only after the reports have arrived.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestModule.BtsTestModuleKind;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Test-mode initialisation and reset: the stand-in's {@code ResultMessage} is no
 * {@code ScenarioStatusResponse}, so the first step ends in its unexpected-reply branch (28).
 */
class BtsTestScenario3Test {

    /**
     * Queue of recorded calls, created anew with each test instance; JUnit Jupiter makes a new
     * instance for each test method by default.
     */
    private final Device.Events events = new Device.Events();

    /**
     * Proxy that turns each BtsTestModule call into one event string, such as "reportInitError
     * 28".
     */
    private final BtsTestModule module = Recorder.of(BtsTestModule.class, events);

    @Test
    void testLevelIsRequestedAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createBtsModuleOptionTask(module, BtsTestModuleKind.OFF, "init").start();
        assertEquals("startInitializing", events.next());
        assertEquals("reportInitError 28", events.next());
        // The request list is read only after the second report has arrived, when the reply to the
        // one request has already been handled.
        BtsDeviceStandIn.Request request = device.getRequests().get(0);
        assertEquals(ScenarioRequest.class.getName(), request.getClassName());
        // The OFF kind passed to the factory reaches the request's testLevel field as its constant
        // name.
        assertEquals("OFF", request.getFields().get("testLevel"));
    }

    @Test
    void errorMessageGives68() throws Exception {
        Device.standIn().answerWithError("ScenarioRequest");
        Device.scenarios().createBtsModuleOptionTask(module, BtsTestModuleKind.OFF, "init").start();
        assertEquals("startInitializing", events.next());
        assertEquals("reportInitError 68", events.next());
    }

    @Test
    void stoppedOrSnapshotTestSendsNothing() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        Scenario stopped = factory.createBtsModuleOptionTask(module, BtsTestModuleKind.OFF, "init");
        // Stopping before starting still lets start report startInitializing; nothing further is
        // asserted for this task.
        stopped.stop();
        stopped.start();
        assertEquals("startInitializing", events.next());

        // The empty request list asserted below covers both tasks: the stopped one sent nothing,
        // and the snapshot-mode one sends nothing either.
        MasterControl.setSnapshotMode(true);
        factory.createBtsModuleOptionTask(module, BtsTestModuleKind.OFF, "init").start();
        // events.next(300) waits up to 300 ms and gives null when no call was recorded in that
        // time.
        assertNull(events.next(300));
        assertTrue(device.getRequests().isEmpty());
    }
}
