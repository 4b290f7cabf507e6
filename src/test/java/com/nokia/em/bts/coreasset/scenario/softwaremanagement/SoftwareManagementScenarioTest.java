/*
 * Runs the software management task against Device.standIn() and reads its reports from a
 * ScenarioController Recorder proxy. The tests cover three cases: the default reply, which gives
 * error 28; an error answer, which gives 68; and snapshot mode, which gives 85. They also cover a
 * stop while the task waits on an unanswered CompoundNameMessage.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;


import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class SoftwareManagementScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * Recorder proxy that writes each controller call into events as text.
     */
    private final ScenarioController controller = Recorder.of(ScenarioController.class, events);

    /**
     * The framework ResponseMessage (and the library's CoreAssetStatus after it) is what
     * the request waits for; the stand-in answers with a ResultMessage, which ends in the
     * unexpected-reply branch (28).
     */
    @Test
    void theRequestEndsAtTheStandInsReplyAsUnexpected() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createSoftwareManagementTask(controller).start();
        assertEquals("reportError 28", events.next());
        // Shows the request went out as a CompoundNameMessage before the error was reported.
        assertNotNull(Recorder.awaitRequest(device, "CompoundNameMessage"));
    }

    @Test
    void errorsCancelAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The error answer for CompoundNameMessage is reported as error 68.
        device.answerWithError("CompoundNameMessage");
        Device.scenarios().createSoftwareManagementTask(controller).start();
        assertEquals("reportError 68", events.next());

        // With no answer, the task stays waiting for its reply until it is stopped.
        device.answerWithNothing("CompoundNameMessage");
        Scenario scenario = Device.scenarios().createSoftwareManagementTask(controller);
        scenario.start();
        // Waiting for the request means stop() lands while the task waits for the reply, not
        // before anything is sent.
        Recorder.awaitRequest(device, "CompoundNameMessage");
        scenario.stop();
        // Stopping a waiting task reports nothing within 500 ms.
        assertEquals(null, events.next(500));

        MasterControl.setSnapshotMode(true);
        Device.scenarios().createSoftwareManagementTask(controller).start();
        // Snapshot mode gives error 85 without any answer being set up.
        assertEquals("reportError 85", events.next());
    }
}
