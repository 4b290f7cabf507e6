/*
 * Checks the monitoring task from createBtsTestModuleTask through a recorded ScenarioListener:
 * start sends a ConstantTextMessage and reports onStarted, and stop sends a NameMessage and
 * reports onStopped. A refusal's code reaches onStartFailed or onStopFailed unchanged. An error
 * answer on start gives 68, an interrupted wait gives 28, and snapshot mode gives 85 without any
 * request. Answer rules are changed between starts within one test, with device.reset() called
 * before the stop-failure case.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ConstantTextMessage;
import com.nokia.em.bts.coreasset.message.NameMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class SfpDataMonitorScenarioTest {

    private final Device.Events events = new Device.Events();

    private final ScenarioListener listener = Recorder.of(ScenarioListener.class, events);

    @Test
    void monitoringIsStartedAndStopped() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario monitor = Device.scenarios().createBtsTestModuleTask(listener);
        monitor.start();
        assertEquals("onStarted", events.next());
        monitor.stop();
        assertEquals("onStopped", events.next());
        // Requests are read after onStopped, so both the start message and the stop message have
        // been sent.
        assertEquals(ConstantTextMessage.class.getName(), device.getRequests().get(0).getClassName());
        assertEquals(NameMessage.class.getName(), device.getRequests().get(1).getClassName());
    }

    @Test
    void refusalsAndErrorMessageAreReportedWithTheirCodes() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        // The refusal code 17 set on the device reappears unchanged in onStartFailed.
        device.answerWithFailure("ConstantTextMessage", 17);
        factory.createBtsTestModuleTask(listener).start();
        assertEquals("onStartFailed 17", events.next());

        device.answerWithError("ConstantTextMessage");
        factory.createBtsTestModuleTask(listener).start();
        assertEquals("onStartFailed 68", events.next());

        // After reset, the start below succeeds, as the onStarted check shows, and only the
        // NameMessage on stop is refused, with 9.
        device.reset();
        device.answerWithFailure("NameMessage", 9);
        Scenario monitor = factory.createBtsTestModuleTask(listener);
        monitor.start();
        assertEquals("onStarted", events.next());
        monitor.stop();
        assertEquals("onStopFailed 9", events.next());
    }

    @Test
    void unansweredStartIsReportedAsFailed() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithNothing("ConstantTextMessage");
        Device.scenarios().createBtsTestModuleTask(listener).start();
        // The transaction id of the sent ConstantTextMessage names the wait to interrupt; the cast
        // requires the field to hold an Integer.
        int id = (Integer) Recorder.requests(device, 1).get(0).getFields().get("transactionId");
        Device.connection().interruptScenario(id); // the wait for the answer ends empty, as after 60 s
        assertEquals("onStartFailed 28", events.next());
    }

    @Test
    void snapshotModeReports85AndDoesNotStart() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestModuleTask(listener).start();
        assertEquals("onStartFailed 85", events.next());
        // Nothing follows the 85 report within 300 ms.
        assertNull(events.next(300));
        assertTrue(device.getRequests().isEmpty());
    }
}
