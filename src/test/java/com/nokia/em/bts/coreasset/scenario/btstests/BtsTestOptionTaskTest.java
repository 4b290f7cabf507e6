/*
 * Checks three cases, with commander calls recorded into events by Recorder.of: attaching to a
 * running BTS test by its scenario id, a runner that ends without a reply, and snapshot mode. The
 * attached task is started and then stopped. Its stop goes out as a ScenarioStartMessage2 carrying
 * the entry's name. A test that leaves a runner following an id interrupts that id through
 * Device.connection() at its end.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Attach to a running test: the runner follows the scenario's id; the stand-in's
 * {@code ResultMessage} to the stop request is none of the library's replies, so the runner
 * reports an unexpected reply (28).
 */
class BtsTestOptionTaskTest {

    /**
     * Scenario id that the runners follow; the second test uses RUNNING_ID + 1, so its runner is
     * distinct from the attached one.
     */
    private static final int RUNNING_ID = 990001;

    private final Device.Events events = new Device.Events();

    private final BtsCommander commander = Recorder.of(BtsCommander.class, events);

    @Test
    void attachedRunnerReportsTheAnswerToTheStopRequest() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario attached = Device.scenarios().createBtsTestOptionTask(commander,
                new ScenarioEntry("running", RUNNING_ID, true));
        attached.start();
        attached.stop();
        // The stop's answer is reported through the commander's setResult.
        assertEquals("setResult 28", events.next());
        BtsDeviceStandIn.Request stop = device.getRequests().get(0);
        assertEquals(ScenarioStartMessage2.class.getName(), stop.getClassName());
        assertEquals("running", stop.getFields().get("name"));
        // Ends the runner that is still following RUNNING_ID.
        Device.connection().interruptScenario(RUNNING_ID);
    }

    @Test
    void runnerEndedWithoutAReplyReleasesTheWaitingSender() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        ScenarioRunner runner = new ScenarioRunner(Device.connection(), commander, RUNNING_ID + 1, "running", 200000, 0);
        new Thread(runner).start();
        // Interrupted right after its thread starts, so the runner ends without any reply
        // arriving.
        Device.connection().interruptScenario(RUNNING_ID + 1);
        // sendScenario must return false rather than block; the preemptive five-second timeout
        // fails the test if the waiting sender is never released.
        assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> runner.sendScenario("file")));
        // the sent start request reaches the shared stand-in before the next test resets it
        Recorder.requests(device, 1);
    }

    @Test
    void snapshotModeReports85AndSendsNothing() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        // Snapshot mode is switched on after the factory is obtained and before the task is
        // created and started.
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestOptionTask(commander, new ScenarioEntry("running", RUNNING_ID, true)).start();
        assertEquals("setResult 85", events.next());
        assertTrue(device.getRequests().isEmpty());
    }
}
