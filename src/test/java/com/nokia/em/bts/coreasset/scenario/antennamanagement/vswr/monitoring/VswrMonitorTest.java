/*
 * Checks VSWR monitoring start and stop against BtsDeviceStandIn. Both start and stop go out as
 * ScenarioRequestMessages and are told apart by their enabled field, while the source callback
 * records started, start failed, completed, failed and timed out. Two tests build a
 * VswrMonitorTask directly so they can call requestStop() and updateProgress(). One shows that a
 * refused stop ends the task. The other shows that an unanswered stop is reported as 68 exactly
 * once, and that "timed out" comes only after the scenario is interrupted by its transaction id.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class VswrMonitorTest {

    private final Device.Events events = new Device.Events();

    private final VswrMonitorSource source = new VswrMonitorSource() {
        public void started() {
            events.add("started");
        }

        public void startFailed(int errorCode) {
            events.add("start failed " + errorCode);
        }

        public void reportReceived(String report) {
            events.add("report " + report);
        }

        public void completed() {
            events.add("completed");
        }

        public void failed(int errorCode) {
            events.add("failed " + errorCode);
        }

        public void timedOut() {
            events.add("timed out");
        }
    };

    /**
     * Returns the index-th ScenarioRequestMessage in send order: in the first test, 0 is the plain
     * start, 1 its stop and 2 the indexed start.
     */
    private static Map<String, Object> sent(BtsDeviceStandIn device, int index) {
        return device.getRequests().stream()
                .filter(r -> r.getClassName().equals(ScenarioRequestMessage.class.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList()).get(index);
    }

    @Test
    void monitoringIsStartedAndStopped() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario monitor = Device.scenarios().createVswrMonitorTask(List.of(1, 2), source);
        monitor.start();
        assertEquals("started", events.next());
        monitor.stop();
        assertEquals("completed", events.next());
        assertEquals(List.of(1, 2), sent(device, 0).get("ids"));
        assertEquals(true, sent(device, 0).get("enabled"));
        // Without an index the task sends -1, the same value the direct constructor calls below
        // pass.
        assertEquals(-1, sent(device, 0).get("index"));
        assertEquals(false, sent(device, 1).get("enabled"));

        Scenario indexed = Device.scenarios().createVswrMonitorIndexTask(List.of(3), 30, source);
        indexed.start();
        assertEquals("started", events.next());
        // The index task sends its given index, 30, in place of -1.
        assertEquals(30, sent(device, 2).get("index"));
        indexed.stop();
        assertEquals("completed", events.next());
    }

    @Test
    void refusedFailedOrBlockedStartIsReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("ScenarioRequestMessage", 17);
        Device.scenarios().createVswrMonitorTask(List.of(1), source).start();
        assertEquals("start failed 17", events.next());
        device.answerWithError("ScenarioRequestMessage");
        Device.scenarios().createVswrMonitorTask(List.of(1), source).start();
        assertEquals("start failed 68", events.next());
        // Built before snapshot mode is on, so the 85 comes from start().
        Scenario blocked = Device.scenarios().createVswrMonitorTask(List.of(1), source);
        MasterControl.setSnapshotMode(true);
        blocked.start();
        assertEquals("start failed 85", events.next());
    }

    @Test
    void refusedStopEndsTheMonitoring() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        VswrMonitorTask task = new VswrMonitorTask(Device.connection(), List.of(1), -1, source, MessageTarget.BTS);
        task.start();
        assertEquals("started", events.next());
        device.answerWithFailure("ScenarioRequestMessage", 17);
        // With a failure answer primed, the stop reports "failed 17" rather than "completed".
        task.requestStop();
        assertEquals("failed 17", events.next());
        // The task may still report running just after the event, so the test polls up to 100
        // times at 20 ms, about two seconds, before asserting that it ended.
        for (int i = 0; i < 100 && task.isRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(task.isRunning());
    }

    @Test
    void stopWatchdogReportsAMissingStopReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        VswrMonitorTask task = new VswrMonitorTask(Device.connection(), List.of(1), -1, source, MessageTarget.BTS);
        task.start();
        assertEquals("started", events.next());
        // The stop request will get no answer at all.
        device.answerWithNothing("ScenarioRequestMessage");
        task.requestStop();
        // The test expects "failed 68" right after this progress update on the unanswered stop;
        // events.next(300) must then find no second event within its wait.
        task.updateProgress(100);
        assertEquals("failed 68", events.next());
        assertEquals(null, events.next(300));

        // The transaction id comes from the first recorded ScenarioRequestMessage, the start
        // request. Interrupting that scenario is what produces "timed out".
        Device.connection().interruptScenario((Integer) sent(device, 0).get("transactionId"));
        assertEquals("timed out", events.next());
    }
}
