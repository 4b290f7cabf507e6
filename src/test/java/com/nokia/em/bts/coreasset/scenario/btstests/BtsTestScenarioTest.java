/*
 * Checks the measurement-test factory methods that take both a BtsCommander and a BtsSettings,
 * each recorded into one shared event queue. Every started scenario must send a
 * CreateScenarioMessage and report setBtsStatus with the argument 3 and code 28. A second test
 * covers an error reply, stopping a task that was never started, and snapshot mode. The map-based
 * factory is checked only for throwing ClassCastException on the map given here.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * Measurement test with periodic reports: the stand-in's {@code ResultMessage} is no
 * {@code ResetResponse}, so the job ends in its unexpected-reply branch (28). Its scenario
 * names are hidden texts (empty).
 */
class BtsTestScenarioTest {

    private final Device.Events events = new Device.Events();

    private final BtsCommander commander = Recorder.of(BtsCommander.class, events);

    /**
     * Both proxies write to the same queue, so calls on the two interfaces appear in the one order
     * in which they were made.
     */
    private final BtsSettings settings = Recorder.of(BtsSettings.class, events);

    @Test
    void eachFactoryMethodCreatesTheTestAndReportsTheUnexpectedReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        List<Scenario> scenarios = List.of(
                factory.createBtsTestTimedTask(commander, settings, 4, 3, 5, 6L, 7),
                factory.createBtsTestNamedStepTask(commander, settings, 8, 3, "step", 1),
                factory.createBtsTestStepNamedTask(commander, settings, 3, "named", 4, 5),
                factory.createBtsTestStepNamedCountTask(commander, settings, 3, "count", 4, 5, 6),
                factory.createBtsTestFullStepTask(commander, settings, 3, "full", 4, 5, 6, true, 7, 8, 9, 10, "cat"));
        for (int i = 0; i < scenarios.size(); i++) {
            scenarios.get(i).start();
            // Every factory call here passes 3 as the value reported, and the double space comes
            // from an argument that prints as empty text.
            assertEquals("setBtsStatus  3 28", events.next());
            assertEquals(CreateScenarioMessage.class.getName(), device.getRequests().get(i).getClassName());
        }
        // Request 2 comes from createBtsTestStepNamedTask, whose "named" text must reach the
        // description.
        assertTrue(((String) device.getRequests().get(2).getFields().get("description")).contains("named"));

        // The map's only entry holds the BtsCommander proxy, and building a task from it must end
        // in ClassCastException.
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("", commander);
        assertThrows(ClassCastException.class, () -> factory.createBtsTestFromMapTask(fields));
    }

    @Test
    void errorMessageSnapshotModeAndCancelOfAStoppedTest() throws Exception {
        Device.standIn().answerWithError("CreateScenarioMessage");
        Scenario2 factory = Device.scenarios();
        factory.createBtsTestStepNamedTask(commander, settings, 3, "named", 4, 5).start();
        assertEquals("setBtsStatus  3 68", events.next());

        // Stopping a task that was never started reports setStatus 3 1 at once, with no start
        // event before it.
        factory.createBtsTestStepNamedTask(commander, settings, 3, "named", 4, 5).stop();
        assertEquals("setStatus 3 1", events.next());

        // Snapshot mode stays on for the rest of this test, and the third task reports 85.
        MasterControl.setSnapshotMode(true);
        factory.createBtsTestStepNamedTask(commander, settings, 3, "named", 4, 5).start();
        assertEquals("setBtsStatus  3 85", events.next());
    }
}
