/*
 * Runs the three remote self test scenarios against Device.standIn() and checks the outcome that
 * each reports to one inner Recorder implementing both listener interfaces. run starts a scenario
 * and returns its first recorded event, and received searches the device's request log for what
 * was sent. Reply behaviour is set per request class with answerWithError before the next run, so
 * the order of steps inside a test matters. With the default reply a run reports failure 2; after
 * the error reply it reports failure 1.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class RemoteSelfTestTest {

    /**
     * Written by the inner Recorder; each test reads the events back in call order.
     */
    private final Device.Events events = new Device.Events();

    /** The caller's side of the self test listeners. */
    private final class Recorder implements RemoteSelfTestSource, RemoteSelfTestInfo {
        public void scenarioStarted() {
            events.add("started");
        }

        public void reportCompleted() {
            events.add("completed");
        }

        public void reportFailure(int reason) {
            events.add("failure " + reason);
        }

        public void reportItems(List items) {
            events.add("items " + items);
        }

        public void reportVersion(String extension, String version) {
            events.add("version " + version);
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        // The dot in the suffix stops a class whose simple name merely ends in the same letters
        // from matching. Fields are compared with containsAll, so an empty map matches any request
        // of that class, and extra fields on the request are ignored.
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        // Only the first event is returned; a test expecting a second one reads it with
        // events.next() afterwards.
        return events.next();
    }

    @Test
    void namedAndUnnamedRequestsEndAtTheUnexpectedReply() throws Exception {
        // their reply class (ResetResponse) cannot come from the wire: with the BTS still
        // connected, any other reply is reported as failure 2
        BtsDeviceStandIn device = Device.standIn();
        // The named and unnamed tasks both start and then end in failure 2 with the default reply.
        assertEquals("started", run(Device.scenarios().createRemoteSelfTestNamedTask(recorder, "self-test")));
        assertEquals("failure 2", events.next());
        assertEquals("started", run(Device.scenarios().createRemoteSelfTestTask(recorder)));
        assertEquals("failure 2", events.next());
        // Shows that the name given to the named task travels as the description field of
        // CreateScenarioMessage.
        assertTrue(received(device, "CreateScenarioMessage", Map.of("description", "self-test")));

        // From here the device answers CreateScenarioMessage with an error, so the next run
        // reports failure 1 instead of 2.
        device.answerWithError("CreateScenarioMessage");
        assertEquals("started", run(Device.scenarios().createRemoteSelfTestTask(recorder)));
        assertEquals("failure 1", events.next());
        // Nothing within 200 ms shows that the error produced exactly one failure event.
        assertNull(events.next(200));
    }

    @Test
    void namedRequestAfterAnEarlierFailureKeepsItsNameAndFailsOnce() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // attempts is static and shared by every test, so it is saved here and restored in the
        // finally block whatever the assertions do.
        int attempts = RemoteSelfTestRequestScenario.attempts;
        RemoteSelfTestRequestScenario.attempts = 1;
        try {
            assertEquals("started", run(Device.scenarios().createRemoteSelfTestNamedTask(recorder, "second-run")));
            assertEquals("failure 2", events.next());
            // With attempts at 1, the failure is reported once and no repeat follows within 200
            // ms.
            assertNull(events.next(200));
            // The name survives into the request even under the changed attempt count.
            assertTrue(received(device, "CreateScenarioMessage", Map.of("description", "second-run")));
        } finally {
            RemoteSelfTestRequestScenario.attempts = attempts;
        }
    }

    @Test
    void selfTestEndsAtTheUnexpectedReply() throws Exception {
        // its reply class (CoreAssetListMessage) cannot come from the wire
        BtsDeviceStandIn device = Device.standIn();
        // This scenario reports no "started" event; its first event is already the failure.
        assertEquals("failure 2", run(Device.scenarios().createRemoteSelfTestScenario(recorder)));
        // An empty field map matches any SelfTestRequest.
        assertTrue(received(device, "SelfTestRequest", Map.of()));
        device.answerWithError("SelfTestRequest");
        // After the error answer for SelfTestRequest, the same factory call reports failure 1.
        assertEquals("failure 1", run(Device.scenarios().createRemoteSelfTestScenario(recorder)));
        assertNull(events.next(200));
    }
}
