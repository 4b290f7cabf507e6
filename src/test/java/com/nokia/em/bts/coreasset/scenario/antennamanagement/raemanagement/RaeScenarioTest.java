/*
 * Runs the RAE scenarios against BtsDeviceStandIn with a single Callback object that implements
 * all five listener interfaces, so every scenario's outcome lands in the same events queue. Per
 * the class comment, the reading scenarios end in 28, while the setting scenario completes. runs()
 * starts a scenario, checks its one event and returns the first request of the given class. Each
 * test then checks that the index argument was sent. The last test primes failures, an error and
 * snapshot mode, and counts what actually reached the device.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.AntennaGroupMessage;
import com.nokia.em.bts.coreasset.message.AntennaRaeMessage;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.RaeManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

/**
 * The replies that the reading RAE scenarios wait for are library message classes, which cannot
 * come from the wire: against the stand-in those scenarios end in their unexpected reply branch (28).
 */
class RaeScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * One class serves every listener type. Received messages are queued as objects and outcomes
     * as text, so a reading scenario that did get its reply would show up as a message object
     * rather than as a "failed" line.
     */
    private class Callback implements RaeTarget, RaeTaskSource, RaeSource, RaeGroup, RaeInfo {
        public void received(RaeManagementMessage message) {
            events.add(message);
        }

        public void received(AntennaSetMessage message) {
            events.add(message);
        }

        public void received(AntennaGroupMessage message) {
            events.add(message);
        }

        public void received(AntennaRaeMessage message) {
            events.add(message);
        }

        public void completed() {
            events.add("completed");
        }

        public void failed(int errorCode) {
            events.add("failed " + errorCode);
        }
    }

    private final Callback callback = new Callback();

    /**
     * JUnit creates a test instance per test, so each test starts with an empty RaeDetail; only
     * detailIsSetAndReported fills it in.
     */
    private final RaeDetail detail = new RaeDetail();

    private BtsDeviceStandIn device;

    /**
     * A fresh device is taken before each test, so get(0) in runs() and the counts in the last
     * test see only that test's requests.
     */
    @BeforeEach
    void standIn() {
        device = Device.standIn();
    }

    /** The fields of the requests of the given class that the stand-in received, in order. */
    private static List<Map<String, Object>> sent(BtsDeviceStandIn device, Class<?> request) {
        return device.getRequests().stream().filter(r -> r.getClassName().equals(request.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList());
    }

    /**
     * The event is read before the request list, so the assertions follow the scenario's own
     * order: first its report, then what it sent.
     */
    private Map<String, Object> runs(Scenario scenario, String event, Class<?> request) throws Exception {
        scenario.start();
        assertEquals(event, events.next());
        return sent(device, request).get(0);
    }

    @Test
    void raeDataRequestEndsInItsUnexpectedReplyBranch() throws Exception {
        // The index 1 given to the factory must appear as the request's index field.
        assertEquals(1, runs(Device.scenarios().createRaeTargetTask(callback, 1), "failed 28", RaeRequest.class)
                .get("index"));
    }

    @Test
    void antennaSetRequestEndsInItsUnexpectedReplyBranch() throws Exception {
        assertEquals(2, runs(Device.scenarios().createRaeTaskIndex(callback, 2), "failed 28", RaeIndexRequest.class)
                .get("index"));
    }

    @Test
    void detailIsSetAndReported() throws Exception {
        // Number 4 and value 40 are set on the detail, but the check below only looks for "40" in
        // the text form of the sent detail.
        detail.setNumber(4);
        detail.setValue(40);
        Map<String, Object> fields = runs(Device.scenarios().createRaeSourceTask(callback, 3, detail), "completed",
                RaeSourceRequest.class);
        assertEquals(3, fields.get("index"));
        assertTrue(fields.get("detail").toString().contains("40"));
    }

    @Test
    void antennaGroupRequestEndsInItsUnexpectedReplyBranch() throws Exception {
        assertEquals(4, runs(Device.scenarios().createRaeGroupTask(callback, 4, detail, null), "failed 28",
                RaeGroupRequest.class).get("index"));
    }

    @Test
    void raeInfoRequestEndsInItsUnexpectedReplyBranch() throws Exception {
        assertEquals(5, runs(Device.scenarios().createRaeInfoTask(callback, 5, detail, null, null), "failed 28",
                RaeInfoRequest.class).get("index"));
    }

    @Test
    void raeRequestsReportRefusalErrorAndSnapshotMode() throws Exception {
        // Failures are primed per request class, so 17 applies to RaeSourceRequest and 19 to
        // RaeRequest, and each scenario reports the code of its own request.
        device.answerWithFailure("RaeSourceRequest", 17);
        device.answerWithFailure("RaeRequest", 19);
        Device.scenarios().createRaeSourceTask(callback, 1, detail).start();
        assertEquals("failed 17", events.next());
        Device.scenarios().createRaeTargetTask(callback, 1).start();
        assertEquals("failed 19", events.next());
        device.answerWithError("RaeSourceRequest");
        Device.scenarios().createRaeSourceTask(callback, 1, detail).start();
        assertEquals("failed 68", events.next());
        // Built before snapshot mode is turned on, so the 85 comes from start().
        Scenario blocked = Device.scenarios().createRaeGroupTask(callback, 1, detail, null);
        MasterControl.setSnapshotMode(true);
        blocked.start();
        assertEquals("failed 85", events.next());
        // Two RaeSourceRequests reached the device, the refused one and the errored one; the group
        // request blocked by snapshot mode sent nothing.
        assertEquals(2, sent(device, RaeSourceRequest.class).size());
        assertTrue(sent(device, RaeGroupRequest.class).isEmpty());
    }
}
