/*
 * Checks the five traffic-test factory methods of Scenario2 against a BtsDeviceStandIn device.
 * Each started scenario must send one CreateScenarioMessage whose description carries the count
 * and the joined call names, and stopping one must send a ScenarioStartMessage2 that carries its
 * name. Because the worker ends without reporting after the reply, the recorded BtsCommander sees
 * no calls. The exception is snapshot mode, where the task reports 85 and sends nothing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Traffic test with result file: the stand-in answers the creation with a framework
 * {@code ResultMessage}, which is no {@code ResetResponse}, so the worker ends without a report.
 */
class BtsTestScenario4Test {

    private final Device.Events events = new Device.Events();

    private final BtsCommander commander = Recorder.of(BtsCommander.class, events);

    @Test
    void eachFactoryMethodCreatesTheTestScenarioWithItsValues() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        // Two call names are given so that the description check can look for their concatenation
        // "c1c2"; the same vector fills every list parameter.
        Vector<String> calls = new Vector<String>(List.of("c1", "c2"));
        List<Scenario> scenarios = List.of(
                factory.createBtsTestFullTask(commander, 7, 0.5f, calls, calls, calls, calls, calls, true, "l", 1, 100),
                factory.createBtsTestVectorTask(commander, 7, 0.5f, calls, true, "l", 1, 100, "vector"),
                factory.createBtsTestVectorFlagTask(commander, 7, calls, true, "l", 1, 100, "flag"),
                factory.createBtsTestVectorNameTask(commander, 7, calls, "l", 1, 100, "name"),
                factory.createBtsTestVectorFirstTask(commander, calls, 7, "l", 1, 100, "first"));
        // Scenarios start one at a time, and each step waits until the device holds i + 1
        // requests, so request i always belongs to scenario i.
        for (int i = 0; i < scenarios.size(); i++) {
            scenarios.get(i).start();
            BtsDeviceStandIn.Request request = Recorder.requests(device, i + 1).get(i);
            assertEquals(CreateScenarioMessage.class.getName(), request.getClassName());
            String description = (String) request.getFields().get("description");
            // Passing the description as the failure message makes a mismatch show the text that
            // was actually built.
            assertTrue(description.contains("7") && description.contains("c1c2"), description);
        }
        // Request 2 comes from the third factory method, whose last argument "flag" becomes the
        // request's name field.
        assertEquals("flag", Recorder.requests(device, 5).get(2).getFields().get("name"));
        // No listener call arrives within 300 ms, since the worker ends without a report.
        assertNull(events.next(300));

        // Stopping the second scenario adds a sixth request, at index 5, which carries that
        // scenario's name "vector".
        scenarios.get(1).stop();
        BtsDeviceStandIn.Request stop = Recorder.requests(device, 6).get(5);
        assertEquals(ScenarioStartMessage2.class.getName(), stop.getClassName());
        assertEquals("vector", stop.getFields().get("name"));
    }

    @Test
    void snapshotModeReports85AndSendsNothing() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        // Snapshot mode is switched on before start, so the task reports 85 instead of sending
        // anything.
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestVectorNameTask(commander, 7, new Vector<String>(), "l", 1, 100, "name").start();
        assertEquals("setResult 85", events.next());
        assertTrue(device.getRequests().isEmpty());
    }
}
