/*
 * Drives the reset scenarios built by Device.scenarios() against Device.standIn() and checks both
 * the request each one sends and the outcome it reports to one BtsTestGroupSpec listener. The
 * listener writes each callback into the Events queue as text, and run starts a scenario and
 * returns the first event. Reply behaviour is set per request class before the next run. Across
 * the tests, a failure answer passes its code straight through, the error answer is reported as
 * failure 68, and snapshot mode as failure 85.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class ResetScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * Turns every callback into one event text carrying its code, for example "failure 17".
     */
    private final BtsTestGroupSpec listener = new BtsTestGroupSpec() {
        public void reportStatus(int status) {
            events.add("status " + status);
        }

        public void reportSuccess() {
            events.add("success");
        }

        public void reportFailure(int code) {
            events.add("failure " + code);
        }

        public void reportError(int code) {
            events.add("error " + code);
        }
    };

    @Test
    void resetIsSentAndItsOutcomeReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createResetTask(listener).start();
        assertEquals("success", events.next());
        // An empty field map matches any ResetMessage.
        assertTrue(received(device, "ResetMessage", Map.of()));

        // The code given to answerWithFailure reaches reportFailure unchanged: 17 in, "failure 17"
        // out.
        device.answerWithFailure("ResetMessage", 17);
        Device.scenarios().createResetTask(listener).start();
        assertEquals("failure 17", events.next());
    }

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        // Suffix match on the class name, with containsAll over the fields, so extra request
        // fields don't prevent a match.
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        return events.next();
    }

    @Test
    void resetOfASessionCarriesItAndReportsErrorAndSnapshotMode() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The file task sends a ResetMessage carrying its session number: 5 in the factory call,
        // sessionId 5 in the request.
        assertEquals("success", run(Device.scenarios().createFileTask(listener, 5)));
        assertTrue(received(device, "ResetMessage", Map.of("sessionId", 5)));
        // No second event within 200 ms shows that the success is reported once.
        assertNull(events.next(200));
        device.answerWithError("ResetMessage");
        // An error answer for ResetMessage is reported as failure 68, not passed through as a
        // code.
        assertEquals("failure 68", run(Device.scenarios().createFileTask(listener, 5)));
        MasterControl.setSnapshotMode(true);
        // Snapshot mode is set before start, and the plain reset task then reports failure 85.
        assertEquals("failure 85", run(Device.scenarios().createResetTask(listener)));
    }

    @Test
    void retryingResetIsSentAndReportsErrorAndSnapshotMode() throws Exception {
        // a refusal is retried after ten-second pauses: too slow for a unit test
        BtsDeviceStandIn device = Device.standIn();
        // The flagged task sends a BooleanStateMessage; the TRUE argument and the later null are
        // both accepted.
        assertEquals("success", run(Device.scenarios().createResetFlaggedTask(listener, Boolean.TRUE)));
        assertTrue(received(device, "BooleanStateMessage", Map.of()));
        device.answerWithError("BooleanStateMessage");
        // The error answer gives failure 68 here as well, reported once.
        assertEquals("failure 68", run(Device.scenarios().createResetFlaggedTask(listener, null)));
        assertNull(events.next(200));
        MasterControl.setSnapshotMode(true);
        assertEquals("failure 85", run(Device.scenarios().createResetFlaggedTask(listener, null)));
    }

    @Test
    void retryModeReportsEachResetOnce() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // retryMode and callDepth are static, so both are saved first and restored in the finally
        // block. callDepth is restored even though the test never sets it, so anything these runs
        // leave in it does not reach other tests.
        boolean retryMode = ResetScenario.retryMode;
        int callDepth = CoreAssetFactory.callDepth;
        ResetScenario.retryMode = true;
        try {
            assertEquals("success", run(Device.scenarios().createResetTask(listener)));
            // A 300 ms quiet period after each outcome shows that retry mode reports each reset
            // once.
            assertNull(events.next(300));
            assertEquals("success", run(Device.scenarios().createResetFlaggedTask(listener, null)));
            assertNull(events.next(300));
            device.answerWithFailure("ResetMessage", 17);
            // Even in retry mode, the failure code 17 is passed through once.
            assertEquals("failure 17", run(Device.scenarios().createResetTask(listener)));
            assertNull(events.next(300));
        } finally {
            ResetScenario.retryMode = retryMode;
            CoreAssetFactory.callDepth = callDepth;
        }
    }

    @Test
    void resetWithFlagsCarriesThemAndReportsTheReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertEquals("success", run(Device.scenarios().createResetFlagsTask(listener, true, false, true)));
        // The three booleans travel in argument order as flag1, flag2 and flag3.
        assertTrue(received(device, "ResetFlagsRequest", Map.of("flag1", true, "flag2", false, "flag3", true)));
        device.answerWithFailure("ResetFlagsRequest", 23);
        // The refusal code 23 is passed through unchanged.
        assertEquals("failure 23", run(Device.scenarios().createResetFlagsTask(listener, false, false, false)));
        device.answerWithError("ResetFlagsRequest");
        // The error answer gives failure 68, as for the other reset tasks.
        assertEquals("failure 68", run(Device.scenarios().createResetFlagsTask(listener, false, false, false)));
        MasterControl.setSnapshotMode(true);
        assertEquals("failure 85", run(Device.scenarios().createResetFlagsTask(listener, false, false, false)));
    }
}
