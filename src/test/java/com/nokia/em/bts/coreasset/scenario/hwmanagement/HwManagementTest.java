package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class HwManagementTest {

    private final Device.Events events = new Device.Events();

    /** The caller's side of every hardware callback: records what it receives. */
    private final class Recorder implements HwCallback, HwSelection, HwDescriptor, HwBindingSource, HwStateSource,
            HwJobSource, HwFlagSource, HwName, HwMatchSource, HwAction, HwTestTarget, HwParameter {
        /**
         * onSuccess and onCompleted both record success, and onResult, onFailure and onError all
         * record failure with the code, so the assertions need not know which interface a task
         * calls.
         */
        public void onSuccess() {
            events.add("success");
        }

        public void onCompleted() {
            events.add("success");
        }

        /**
         * In these tests, sent comes before the configuration outcome.
         */
        public void onRequestSent() {
            events.add("sent");
        }

        public void onResult(int code) {
            events.add("failure " + code);
        }

        public void onFailure(int code) {
            events.add("failure " + code);
        }

        public void onError(int code) {
            events.add("failure " + code);
        }
    }

    private final Recorder recorder = new Recorder();

    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        return events.next();
    }

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    /** Waits until the stand-in has received a request of the named class. */
    private static void awaitRequest(BtsDeviceStandIn device, String name) throws InterruptedException {
        // Polls up to 100 times at 20 ms; the assertion after the loop fails the test if the
        // request never arrived.
        for (int i = 0; i < 100 && !received(device, name, Map.of()); i++) {
            Thread.sleep(20);
        }
        assertTrue(received(device, name, Map.of()));
    }

    /** Waits for the unanswered request of the named class, then ends its wait as a time out does. */
    private static void endWait(BtsDeviceStandIn device, String name) throws InterruptedException {
        awaitRequest(device, name);
        // reduce((a, b) -> b) keeps the last matching request, so an earlier request of the same
        // class is not interrupted; its transactionId field tells interruptScenario which scenario
        // to end.
        device.getRequests().stream().filter(r -> r.getClassName().endsWith("." + name)).reduce((a, b) -> b)
                .ifPresent(r -> Device.connection().interruptScenario((Integer) r.getFields().get("transactionId")));
    }

    @Test
    void commandStatusAndConfigurationReportAMissingReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // All three request classes are left unanswered, so each task waits until endWait ends it
        // and then reports 87.
        device.answerWithNothing("ScenarioRequestMessage");
        device.answerWithNothing("ScenarioMessage");
        device.answerWithNothing("ConfigMessage");
        Device.scenarios().createHwFlagTask((HwCallback) recorder, 3).start();
        endWait(device, "ScenarioRequestMessage");
        // The 2000 ms bound keeps a missing report from blocking the test.
        assertEquals("failure 87", events.next(2000));
        Device.scenarios().createHwMatchTask(recorder, new HwBinding()).start();
        endWait(device, "ScenarioMessage");
        assertEquals("failure 87", events.next(2000));
        // The configuration task records sent as soon as its request goes out, before its wait is
        // ended.
        assertEquals("sent", run(Device.scenarios().createHwStateSourceTask((HwJobSource) recorder)));
        endWait(device, "ConfigMessage");
        assertEquals("failure 87", events.next(2000));
    }

    @Test
    void commandScenarioOfEachOverloadReportsTheReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 scenarios = Device.scenarios();
        // One Scenario2 factory serves all four calls, and snapshot mode is set only before the
        // last one.
        assertEquals("success", run(scenarios.createHwNamedTask((HwCallback) recorder, 3, "cold")));
        assertTrue(received(device, "ScenarioRequestMessage", Map.of()));
        // The failure code 17 passes through unchanged, and an error answer becomes 68.
        device.answerWithFailure("ScenarioRequestMessage", 17);
        assertEquals("failure 17", run(scenarios.createHwFlagTask((HwCallback) recorder, 3)));
        device.answerWithError("ScenarioRequestMessage");
        assertEquals("failure 68", run(scenarios.createHwSelectionTask(recorder, "warm")));
        MasterControl.setSnapshotMode(true);
        assertEquals("failure 85", run(scenarios.createHwSelectionTask(recorder, null)));
    }

    @Test
    void selectionIsSentAndItsOutcomeReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The cast to HwSelection.HwSelectionMode picks the selection overload for the null
        // argument.
        assertEquals("success", run(Device.scenarios().createHwNamedTask(recorder, (HwSelection.HwSelectionMode) null)));
        assertTrue(received(device, "HwSelectionRequest", Map.of()));
        // No further event arrives within 200 ms after success, so the selection task reports only
        // once.
        assertNull(events.next(200));
        device.answerWithFailure("HwSelectionRequest", 12);
        assertEquals("failure 12", run(Device.scenarios().createHwNamedTask(recorder, (HwSelection.HwSelectionMode) null)));
        device.answerWithError("HwSelectionRequest");
        assertEquals("failure 68", run(Device.scenarios().createHwNamedTask(recorder, (HwSelection.HwSelectionMode) null)));
    }

    @Test
    void hardwareRequestReportsTheReplyAndStopsQuietly() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertEquals("success", run(Device.scenarios().createHwDescriptorTask(recorder, true)));
        // The boolean given to createHwDescriptorTask arrives in HardwareRequest as its repeat
        // field.
        assertTrue(received(device, "HardwareRequest", Map.of("repeat", true)));
        device.answerWithFailure("HardwareRequest", 9);
        assertEquals("failure 9", run(Device.scenarios().createHwDescriptorTask(recorder, false)));

        device = Device.standIn();
        device.answerWithNothing("HardwareRequest");
        Scenario scenario = Device.scenarios().createHwDescriptorTask(recorder, false);
        scenario.start();
        awaitRequest(device, "HardwareRequest");
        // A stop after the request is sent produces no callback within 500 ms, unlike the state
        // query below, which reports 62.
        scenario.stop();
        assertNull(events.next(500));
    }

    @Test
    void statusCarriesTheBindingAndIsNotSentInSnapshotMode() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        HwBinding binding = new HwBinding();
        binding.setName("unit-1");
        assertEquals("success", run(Device.scenarios().createHwMatchTask(recorder, binding)));
        // The binding is sent as a nested map whose name field holds the value set on the
        // HwBinding.
        assertTrue(device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith(".ScenarioMessage")
                && "unit-1".equals(((Map<?, ?>) r.getFields().get("binding")).get("name"))));
        device.answerWithError("ScenarioMessage");
        assertEquals("failure 68", run(Device.scenarios().createHwMatchTask(recorder, binding)));

        device = Device.standIn();
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createHwMatchTask(recorder, binding).start();
        assertNull(events.next(300));
        assertTrue(!received(device, "ScenarioMessage", Map.of()));
    }

    @Test
    void stateQueryEndsAtTheUnexpectedReplyAndOnStop() throws Exception {
        // its reply class (XmlStatusMessage) cannot come from the wire
        BtsDeviceStandIn device = Device.standIn();
        // Even with no answer chosen, the state query reports 28, and its QueryMessage is still
        // sent.
        assertEquals("failure 28", run(Device.scenarios().createHwStateSourceTask((HwStateSource) recorder)));
        assertTrue(received(device, "QueryMessage", Map.of()));

        device = Device.standIn();
        device.answerWithNothing("QueryMessage");
        Scenario scenario = Device.scenarios().createHwStateSourceTask((HwStateSource) recorder);
        scenario.start();
        awaitRequest(device, "QueryMessage");
        scenario.stop();
        // A stop during this task's wait is reported as 62, while the descriptor and reset tasks
        // stay silent.
        assertEquals("failure 62", events.next());
        MasterControl.setSnapshotMode(true);
        assertEquals("failure 85", run(Device.scenarios().createHwStateSourceTask((HwStateSource) recorder)));
    }

    @Test
    void configurationOfEachOverloadTellsTheSendingAndTheOutcome() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The HwJobSource cast selects the configuration overload, which records sent and then the
        // outcome.
        Scenario scenario = Device.scenarios().createHwStateSourceTask((HwJobSource) recorder);
        assertEquals("sent", run(scenario));
        assertEquals("success", events.next());
        device.answerWithFailure("ConfigMessage", 21);
        assertEquals("sent", run(Device.scenarios().createHwJobFlagsTask(recorder, true, false, true)));
        assertEquals("failure 21", events.next());
        // The three booleans (true, false, true) arrive in ConfigMessage as acknowledge, persist
        // and verbose.
        assertTrue(received(device, "ConfigMessage", Map.of("acknowledge", true, "persist", false, "verbose", true)));
    }

    @Test
    void hardwareResetReportsTheReplyAndStopsQuietly() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The flag and identifier arrive in ResetMessage as reset and identifier; the next call
        // shows that a null identifier is also accepted.
        assertEquals("success", run(Device.scenarios().createHwFlagTask((HwFlagSource) recorder, true, "unit-2")));
        assertTrue(received(device, "ResetMessage", Map.of("reset", true, "identifier", "unit-2")));
        device.answerWithError("ResetMessage");
        assertEquals("failure 68", run(Device.scenarios().createHwFlagTask((HwFlagSource) recorder, false, null)));

        device = Device.standIn();
        device.answerWithNothing("ResetMessage");
        Scenario scenario = Device.scenarios().createHwFlagTask((HwFlagSource) recorder, true, null);
        scenario.start();
        awaitRequest(device, "ResetMessage");
        scenario.stop();
        assertNull(events.next(500));
    }

    @Test
    void eachRequestTaskSendsItsValues() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 scenarios = Device.scenarios();
        assertEquals("success", run(scenarios.createHwParameterTask(recorder, null, 4, 5, null)));
        assertEquals("success", run(scenarios.createHwFlagTask((HwName) recorder, "fan")));
        // Null arguments are accepted, and only the non-null values are checked in the request.
        assertEquals("success", run(scenarios.createHwMatchTask(recorder, 6, "radio", null)));
        assertEquals("success", run(scenarios.createHwStateTask(recorder)));
        assertEquals("success", run(scenarios.createHwTestTask(recorder, 7)));
        assertTrue(received(device, "HwParameterRequest", Map.of("index", 4, "unit", 5)));
        assertTrue(received(device, "ScenarioRequestMessage", Map.of("description", "fan")));
        assertTrue(received(device, "HwMatchRequest", Map.of("index", 6, "name", "radio")));
        assertTrue(received(device, "QueryMessage", Map.of()));
        assertTrue(received(device, "HwTestRequest", Map.of("index", 7)));
    }

    @Test
    void requestTaskReportsRefusalErrorAndSnapshotMode() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The request task passes the failure code 14 through, reports an error answer as 68 and
        // reports 85 in snapshot mode.
        device.answerWithFailure("HwTestRequest", 14);
        assertEquals("failure 14", run(Device.scenarios().createHwTestTask(recorder, 1)));
        device.answerWithError("HwTestRequest");
        assertEquals("failure 68", run(Device.scenarios().createHwTestTask(recorder, 1)));
        MasterControl.setSnapshotMode(true);
        assertEquals("failure 85", run(Device.scenarios().createHwTestTask(recorder, 1)));
    }
}
