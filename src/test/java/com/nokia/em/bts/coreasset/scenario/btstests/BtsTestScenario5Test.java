/*
 * Runs each Scenario2 factory method for link, loop and board tests against a BtsDeviceStandIn
 * device. Every one must send a CreateScenarioMessage and report setResult 28 to the recorded
 * BtsCommander. A second test covers createBtsTestNamedTask with an error reply and in snapshot
 * mode; there the report goes through setBtsStatus with the scenario's numeric argument. Starts
 * are made in sequence, and each report is awaited before the next start, so request i is the one
 * sent by scenario i.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Named link, loop and board tests: the stand-in's {@code ResultMessage} is no
 * {@code ResetResponse}, so the job ends in its unexpected-reply branch (28). Their scenario
 * names are hidden texts (empty).
 */
class BtsTestScenario5Test {

    private final Device.Events events = new Device.Events();

    private final BtsCommander commander = Recorder.of(BtsCommander.class, events);

    @Test
    void eachFactoryMethodCreatesTheTestAndReportsTheUnexpectedReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Short aliases keep the long list of factory calls readable; c is the same recording
        // proxy as commander.
        Scenario2 f = Device.scenarios();
        BtsCommander c = commander;
        // Builds 21 scenarios without starting them; of the argument values, only "board" is
        // checked, in request 17's description.
        List<Scenario> scenarios = List.of(
                f.createBtsTestLongTask(c, 2, 3, 4, 5L, 6L),
                f.createBtsTestLongFlagTask(c, 2, 3, 4, 5L, 6L, true),
                f.createBtsTestLongNamedTask(c, 2, 3, 4, 5L, 6L, 7, "sw"),
                f.createBtsTestLongNamedFlagTask(c, 2, 3, 4, 5L, 6L, 7, "sw", true),
                f.createBtsTestFloatTask(c, 2, 3, 4, 5L, 0.5f, 7L),
                f.createBtsTestFloatFlagTask(c, 2, 3, 4, 5L, 0.5f, 7L, true),
                f.createBtsTestLongAltTask(c, 2, 3, 4, 5L, 6L),
                f.createBtsTestLongAltFlagTask(c, 2, 3, 4, 5L, 6L, true),
                f.createBtsTestLongPairTask(c, 2, 3, 4, 5L, 6L),
                f.createBtsTestTripleTask(c, 2, 3, 4, 5L, 6L, 7L),
                f.createBtsTestTripleFlagTask(c, 2, 3, 4, 5L, 6L, 7L, true),
                f.createBtsTestTripleSimpleTask(c, 2, 3, 4, 5L, 6L, 7L, 8, "sw"),
                f.createBtsTestTripleSimpleFlagTask(c, 2, 3, 4, 5L, 6L, 7L, 8, "sw", true),
                f.createBtsTestTripleAltTask(c, 2, 3, 4, 5L, 6L, 7L, 8, "sw"),
                f.createBtsTestTripleAltFlagTask(c, 2, 3, 4, 5L, 6L, 7L, 8, "sw", true),
                f.createBtsTestTripleNamedTask(c, 2, 3, 4, 5L, 6L, 7L),
                f.createBtsTestTripleNamedFlagTask(c, 2, 3, 4, 5L, 6L, 7L, true),
                f.createBtsTestNamedTask(c, 2, "board"),
                f.createBtsTestNamedCountTask(c, 2, "board", 3),
                f.createBtsTestNamedRangeTask(c, 2, "board", 3, 4),
                f.createBtsTestNamedStepTask(c, null, 2, 3, "", 1));
        // Each report is awaited before request i is read, so the request list already holds at
        // least i + 1 entries when it is indexed.
        for (int i = 0; i < scenarios.size(); i++) {
            scenarios.get(i).start();
            assertEquals("setResult 28", events.next());
            assertEquals(CreateScenarioMessage.class.getName(), device.getRequests().get(i).getClassName());
        }
        // Index 17 is createBtsTestNamedTask, whose name "board" must appear in the description it
        // sends.
        assertTrue(((String) device.getRequests().get(17).getFields().get("description")).contains("board"));
    }

    @Test
    void errorMessageGives68AndSnapshotMode85() throws Exception {
        // Only CreateScenarioMessage gets an error answer, and the first start then reports 68.
        Device.standIn().answerWithError("CreateScenarioMessage");
        Scenario2 factory = Device.scenarios();
        factory.createBtsTestNamedTask(commander, 2, "board").start();
        // Recorder appends each argument after a space, so the double space comes from a first
        // argument that prints as empty text, followed by 2 and then the code.
        assertEquals("setBtsStatus  2 68", events.next());

        // Snapshot mode stays on for the second start, which reports 85 through the same call.
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestNamedTask(commander, 2, "board").start();
        assertEquals("setBtsStatus  2 85", events.next());
    }
}
