/*
 * Checks the scenarios that ask the device for the state of tech log files and report through a
 * TechLogListSource recorded into Device.Events. The tests read with events.next(), so each
 * expected result must be the very next event after its scenario starts.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class TechLogScenarioTest {

    private final Device.Events events = new Device.Events();

    private final TechLogListSource source = Recorder.of(TechLogListSource.class, events);

    @Test
    void theStateOfTheFilesIsRequested() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // One item, tl-a.log with 36. A successful exchange is expected as reportResult 0, with a
        // ScenarioRequest2 request at the device.
        Device.scenarios().createTechLogListTask(source, List.of(new TechLogItem("tl-a.log", 36))).start();
        assertEquals("reportResult 0", events.next());
        assertNotNull(Recorder.awaitRequest(device, "ScenarioRequest2"));

        Device.scenarios().createTechLogSimpleTask(source).start();
        assertEquals("reportResult 0", events.next());
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The refusal code 17 and the error answer, as 68, both come back through reportResult.
        device.answerWithFailure("ScenarioRequest2", 17);
        Device.scenarios().createTechLogSimpleTask(source).start();
        assertEquals("reportResult 17", events.next());

        device.answerWithError("ScenarioRequest2");
        Device.scenarios().createTechLogSimpleTask(source).start();
        assertEquals("reportResult 68", events.next());

        // In snapshot mode the outcome is expected through reportSuccess with 85, not through
        // reportResult.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createTechLogSimpleTask(source).start();
        assertEquals("reportSuccess 85", events.next());
    }
}
