/*
 * Checks the BTS test group scenario against BtsDeviceStandIn, with Recorder.of turning calls on
 * the BtsTestGroupSpec into events such as "reportFailure 28". The first test also checks that the
 * first request sent is a ResetStatusRequest. The second checks that an error answer gives 68 and
 * that snapshot mode gives 85.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Wait for the station, then set a state: the stand-in's {@code ResultMessage} is no
 * {@code ParsedStatusMessage}, so the job ends in its unexpected-reply branch (28).
 */
class BtsScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * Calls on this spec appear in events as the method name followed by its argument, which is
     * the form the assertions read.
     */
    private final BtsTestGroupSpec spec = Recorder.of(BtsTestGroupSpec.class, events);

    @Test
    void statusIsRequestedAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createBtsTestGroupTask(spec, Boolean.TRUE).start();
        assertEquals("reportFailure 28", events.next());
        assertEquals(ResetStatusRequest.class.getName(), device.getRequests().get(0).getClassName());
    }

    @Test
    void errorMessageGives68AndSnapshotMode85() throws Exception {
        // The error answer is primed before the first run, so that run gets it.
        Device.standIn().answerWithError("ResetStatusRequest");
        Scenario2 factory = Device.scenarios();
        factory.createBtsTestGroupTask(spec, Boolean.TRUE).start();
        assertEquals("reportFailure 68", events.next());

        // The same factory is reused, now in snapshot mode, so the job reports 85 instead.
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestGroupTask(spec, Boolean.TRUE).start();
        assertEquals("reportFailure 85", events.next());
    }
}
