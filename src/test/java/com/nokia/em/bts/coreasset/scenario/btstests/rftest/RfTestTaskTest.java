/*
 * Checks the RF-test tasks built by createRfTestListTask and createRfTestTask. Each sends one
 * CreateScenarioMessage named after the spec, with a description built from the given entries and
 * their test items, and reports its outcome through RfTestSpec.reportResult. The spec is an
 * anonymous class that records "result <code>". The two entries are fields shared by both tests.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * RF test: the stand-in's {@code ResultMessage} is no {@code ResetResponse}, so the job ends in
 * its unexpected-reply branch (28). {@code RfTestKind} has no constants: the kind is null.
 */
class RfTestTaskTest {

    private final Device.Events events = new Device.Events();

    private final RfTestSpec spec = new RfTestSpec() {
        public String getName() {
            return "rf";
        }

        public void reportResult(int code) {
            events.add("result " + code);
        }
    };

    /**
     * The one entry with a TestItem, so the description must include the item's "ant1" as well as
     * the entry's "e1".
     */
    private final RfTestEntry first = new RfTestEntry(List.of(new TestItem("ant1", "tx", 3, null)), "e1", 5, -1, "t1");

    /**
     * An entry with a null item list, so the description must still be built when an entry has no
     * items.
     */
    private final RfTestEntry second = new RfTestEntry(null, "e2", -1, -1, "t2");

    @Test
    void scenarioIsCreatedWithTheEntriesAndTheUnexpectedReplyReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 factory = Device.scenarios();
        // The kind argument is null for both tasks.
        factory.createRfTestListTask(spec, null, List.of(first, second)).start();
        assertEquals("result 28", events.next());
        factory.createRfTestTask(spec, null, second).start();
        assertEquals("result 28", events.next());

        BtsDeviceStandIn.Request list = device.getRequests().get(0);
        assertEquals(CreateScenarioMessage.class.getName(), list.getClassName());
        assertEquals("rf", list.getFields().get("name"));
        String description = (String) list.getFields().get("description");
        // The list task's description covers both entries: "ant1" and "e1" from the first, "t2"
        // from the second.
        assertTrue(description.contains("ant1") && description.contains("e1") && description.contains("t2"), description);
        String single = (String) device.getRequests().get(1).getFields().get("description");
        // The single-entry task describes only the entry it was given.
        assertTrue(single.contains("e2") && !single.contains("e1"), single);
    }

    @Test
    void errorMessageGives68AndSnapshotMode85() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithError("CreateScenarioMessage");
        Scenario2 factory = Device.scenarios();
        factory.createRfTestTask(spec, null, first).start();
        assertEquals("result 68", events.next());

        MasterControl.setSnapshotMode(true);
        factory.createRfTestTask(spec, null, first).start();
        assertEquals("result 85", events.next());
        // The snapshot-mode task sent nothing, so the device holds only the first, error-answered
        // creation.
        assertEquals(1, device.getRequests().size());
    }
}
