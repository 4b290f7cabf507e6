/*
 * Checks the spec-based task from Scenario2.createBtsTestSpecTask, which sends one
 * CreateScenarioMessage named after the spec and reports its outcome through
 * BtsTestSpec.reportResult. An anonymous spec records each result as "result <code>" in the event
 * queue. The tests then assert 28 for the normal reply, 68 for an error reply and 85 in snapshot
 * mode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Spec task: the stand-in's {@code ResultMessage} is no {@code ResetResponse}, so the job ends
 * in its unexpected-reply branch (28).
 */
class BtsTestSpecTaskTest {

    private final Device.Events events = new Device.Events();

    /**
     * The fixed name "spec" lets the test match the request's name field.
     */
    private final BtsTestSpec spec = new BtsTestSpec() {
        public String getName() {
            return "spec";
        }

        public void reportResult(int code) {
            events.add("result " + code);
        }
    };

    @Test
    void scenarioIsCreatedAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createBtsTestSpecTask(spec).start();
        assertEquals("result 28", events.next());
        BtsDeviceStandIn.Request request = device.getRequests().get(0);
        assertEquals(CreateScenarioMessage.class.getName(), request.getClassName());
        assertEquals("spec", request.getFields().get("name"));
    }

    @Test
    void errorMessageGives68AndSnapshotMode85() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithError("CreateScenarioMessage");
        Scenario2 factory = Device.scenarios();
        factory.createBtsTestSpecTask(spec).start();
        assertEquals("result 68", events.next());

        MasterControl.setSnapshotMode(true);
        factory.createBtsTestSpecTask(spec).start();
        assertEquals("result 85", events.next());
        // Only the first task reached the device; the snapshot-mode task reported 85 without
        // sending.
        assertEquals(1, device.getRequests().size());
    }
}
