/*
 * Drives each antenna scenario from the Device.scenarios() factory against BtsDeviceStandIn and
 * checks two things: the callback event the scenario reports and the fields of the request the
 * device received. Every callback object below appends a text line to one shared events queue, so
 * a test starts a scenario and then reads events.next() in the order the callbacks fired. Most
 * tests then prime the device with answerWithFailure, whose code comes back in the event, and
 * answerWithError, whose result code depends on the scenario. The standalone and snapshot-mode
 * tests check that 85 is reported and that no request reaches the device.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.AntennaAdjustMessage;
import com.nokia.em.bts.coreasset.message.AntennaConfigRequest;
import com.nokia.em.bts.coreasset.message.AntennaStateMessage;
import com.nokia.em.bts.coreasset.message.AntennaStatusRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioUploadMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BtsDeviceStandIn;

class AntennaScenarioTest {

    /**
     * Shared queue that the selector, source and listener all write into; each test reads it with
     * next(), so the assertions must follow the order in which the scenario raises its events.
     */
    private final Device.Events events = new Device.Events();

    /**
     * Records selector outcomes as "status" or "config" lines that end with the antenna id, so
     * each assertion also checks that the scenario handed its own id back. For example,
     * createAntennaRangeTask(selector, 3, ...) must give "config 3".
     */
    private final AntennaSelector selector = new AntennaSelector() {
        public void reportStatus(int status, String details, int antennaId) {
            events.add("status " + status + " " + antennaId);
        }

        public void reportStatusError(int errorCode, int antennaId) {
            events.add("status error " + errorCode + " " + antennaId);
        }

        public void reportConfigSuccess(int antennaId) {
            events.add("config " + antennaId);
        }

        public void reportConfigError(int errorCode, int antennaId) {
            events.add("config error " + errorCode + " " + antennaId);
        }
    };

    /**
     * Records source outcomes; only the error callbacks carry a code, so a success shows as a bare
     * "complete" or "state changed" line.
     */
    private final AntennaSource source = new AntennaSource() {
        public void complete() {
            events.add("complete");
        }

        public void reportError(int errorCode) {
            events.add("error " + errorCode);
        }

        public void reportSnapshotMode(int errorCode) {
            events.add("snapshot " + errorCode);
        }

        public void stateChanged() {
            events.add("state changed");
        }

        public void stateChangeFailed(int errorCode) {
            events.add("state failed " + errorCode);
        }
    };

    /**
     * Records file-transfer progress; a refused transfer and an aborted one are told apart only by
     * their prefix, which the file test relies on: a failure answer gives "refused 17" and an
     * error answer gives "aborted 68".
     */
    private final DefaultFileTransferListener listener = new DefaultFileTransferListener() {
        public void transferStarted() {
            events.add("started");
        }

        public void transferCompleted(String path) {
            events.add("completed " + path);
        }

        public void transferAborted(int code) {
            events.add("aborted " + code);
        }

        public void transferRefused(int code) {
            events.add("refused " + code);
        }
    };

    /** The fields of the requests of the given class that the stand-in received, in order. */
    private static List<Map<String, Object>> sent(BtsDeviceStandIn device, Class<?> request) {
        // Matches on the fully qualified class name the device recorded, so only requests of
        // exactly that class count. get(0) in the tests is the first such request and get(1) the
        // second.
        return device.getRequests().stream().filter(r -> r.getClassName().equals(request.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList());
    }

    @Test
    void statusRequestEndsInItsResultReplyBranch() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createAntennaSelectorTask(selector, 4).start();
        // AntennaStatusNode cannot come from the wire; a ResultMessage is reported as 31
        assertEquals("status error 31 4", events.next());
        // The id 4 given to the factory must arrive as the request's antennaId field even though
        // the scenario ends in an error report.
        assertEquals(4, sent(device, AntennaStatusRequest.class).get(0).get("antennaId"));
    }

    @Test
    void statusAndConfigReport85WhenStandalone() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Both scenarios are built before standalone mode is switched on, so the 85 reports below
        // come from start() rather than from creation.
        Scenario status = Device.scenarios().createAntennaSelectorTask(selector, 2);
        Scenario config = Device.scenarios().createAntennaRangeTask(selector, 2, 1f, 2f);
        MasterControl.setStandalone(true);
        try {
            status.start();
            assertEquals("status error 85 2", events.next());
            config.start();
            assertEquals("config error 85 2", events.next());
        } finally {
            MasterControl.setStandalone(false);
        }
        // Both reports arrived without any request reaching the device.
        assertTrue(sent(device, AntennaStatusRequest.class).isEmpty());
        assertTrue(sent(device, AntennaConfigRequest.class).isEmpty());
    }

    @Test
    void configIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Gain 1.5 and tilt 2.5 differ, so the field checks below would catch the two arguments
        // being swapped.
        Device.scenarios().createAntennaRangeTask(selector, 3, 1.5f, 2.5f).start();
        assertEquals("config 3", events.next());
        Map<String, Object> fields = sent(device, AntennaConfigRequest.class).get(0);
        assertEquals(1.5f, fields.get("gain"));
        assertEquals(2.5f, fields.get("tilt"));

        // The failure code 17 is forwarded as-is. After answerWithError the same scenario reports
        // 28, whereas the adjust, state and toggle scenarios report 68 for that kind of answer.
        device.answerWithFailure("AntennaConfigRequest", 17);
        Device.scenarios().createAntennaRangeTask(selector, 3, 1f, 1f).start();
        assertEquals("config error 17 3", events.next());
        device.answerWithError("AntennaConfigRequest");
        Device.scenarios().createAntennaRangeTask(selector, 3, 1f, 1f).start();
        assertEquals("config error 28 3", events.next());
    }

    @Test
    void adjustIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The calibration task sends an AntennaAdjustMessage whose azimuth field holds the last
        // argument, 4.
        Device.scenarios().createAntennaCalibrationTask(source, 1, 3f, 4f).start();
        assertEquals("complete", events.next());
        assertEquals(4f, sent(device, AntennaAdjustMessage.class).get(0).get("azimuth"));
        // The data task sends the same message class, so its request is the second one, get(1),
        // and carries gain 2.
        Device.scenarios().createAntennaDataTask(source, 1, 2f, new Byte[] {5}).start();
        assertEquals("complete", events.next());
        assertEquals(2f, sent(device, AntennaAdjustMessage.class).get(1).get("gain"));

        // A failure answer passes its code 17 to reportError; an error answer then gives 68.
        device.answerWithFailure("AntennaAdjustMessage", 17);
        Device.scenarios().createAntennaCalibrationTask(source, 1, 3f, 4f).start();
        assertEquals("error 17", events.next());
        device.answerWithError("AntennaAdjustMessage");
        Device.scenarios().createAntennaCalibrationTask(source, 1, 3f, 4f).start();
        assertEquals("error 68", events.next());
    }

    @Test
    void stateIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The antenna id is the second argument, 7, and it must appear as the request's antennaId.
        Device.scenarios().createAntennaFullTask(source, 7, 1, 2f).start();
        assertEquals("state changed", events.next());
        assertEquals(7, sent(device, AntennaStateMessage.class).get(0).get("antennaId"));

        device.answerWithFailure("AntennaStateMessage", 17);
        Device.scenarios().createAntennaFullTask(source, 7, 1, 2f).start();
        assertEquals("state failed 17", events.next());
        device.answerWithError("AntennaStateMessage");
        Device.scenarios().createAntennaFullTask(source, 7, 1, 2f).start();
        assertEquals("state failed 68", events.next());
    }

    @Test
    void toggleIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Toggling sends a ScenarioRequestMessage whose ids list holds only the antenna id and
        // whose enabled flag is the boolean argument, false here.
        Device.scenarios().createAntennaToggleTask(selector, 6, false).start();
        assertEquals("config 6", events.next());
        Map<String, Object> fields = sent(device, ScenarioRequestMessage.class).get(0);
        assertEquals(List.of(6), fields.get("ids"));
        assertEquals(false, fields.get("enabled"));

        device.answerWithFailure("ScenarioRequestMessage", 17);
        Device.scenarios().createAntennaToggleTask(selector, 6, true).start();
        assertEquals("config error 17 6", events.next());
        device.answerWithError("ScenarioRequestMessage");
        Device.scenarios().createAntennaToggleTask(selector, 6, true).start();
        assertEquals("config error 68 6", events.next());
    }

    @Test
    void indexValueIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Index 2 and value 9 must arrive as the request's index and value fields; success is
        // reported as a bare "complete".
        Device.scenarios().createAntennaIndexValueTask(source, 2, 9).start();
        assertEquals("complete", events.next());
        Map<String, Object> fields = sent(device, AntennaIndexValueRequest.class).get(0);
        assertEquals(2, fields.get("index"));
        assertEquals(9, fields.get("value"));

        device.answerWithFailure("AntennaIndexValueRequest", 17);
        Device.scenarios().createAntennaIndexValueTask(source, 2, 9).start();
        assertEquals("error 17", events.next());
        device.answerWithError("AntennaIndexValueRequest");
        Device.scenarios().createAntennaIndexValueTask(source, 2, 9).start();
        assertEquals("error 68", events.next());
    }

    @Test
    void fileIsServedToTheDeviceAndReported(@TempDir Path dir) throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The file is written into the JUnit temp dir. After the transfer, a file of the same name
        // must exist in Device.folder() with identical content, and that is how the test sees that
        // the device fetched it.
        Path file = Files.writeString(dir.resolve("antenna-j9.xml"), "<antenna/>");
        File fetched = new File(Device.folder(), "antenna-j9.xml");
        try {
            Device.scenarios().createAntennaFileTask(listener, file.toFile()).start();
            assertEquals("started", events.next());
            // The completed event carries the path of the source file, not the path of the fetched
            // copy.
            assertEquals("completed " + file, events.next());
            assertEquals("<antenna/>", Files.readString(fetched.toPath()));
            assertEquals(1, sent(device, ScenarioUploadMessage.class).size());
        } finally {
            // The copy in Device.folder() lies outside the temp dir, so it is removed here whether
            // or not the assertions passed.
            fetched.delete();
        }
        // A failure answer to the upload is reported through transferRefused, and an error answer
        // through transferAborted.
        device.answerWithFailure("ScenarioUploadMessage", 17);
        Device.scenarios().createAntennaFileTask(listener, file.toFile()).start();
        assertEquals("refused 17", events.next());
        device.answerWithError("ScenarioUploadMessage");
        Device.scenarios().createAntennaFileTask(listener, file.toFile()).start();
        assertEquals("aborted 68", events.next());
    }

    @Test
    void snapshotModeSendsNothingAndReports85() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario2 scenarios = Device.scenarios();
        // Snapshot mode is on for every start below, and each scenario reports 85 through its own
        // error callback: reportSnapshotMode, stateChangeFailed, reportConfigError or
        // transferAborted.
        MasterControl.setSnapshotMode(true);
        scenarios.createAntennaCalibrationTask(source, 1, 1f, 1f).start();
        assertEquals("snapshot 85", events.next());
        scenarios.createAntennaFullTask(source, 1, 0, 1f).start();
        assertEquals("state failed 85", events.next());
        scenarios.createAntennaToggleTask(selector, 1, true).start();
        assertEquals("config error 85 1", events.next());
        scenarios.createAntennaIndexValueTask(source, 1, 2).start();
        assertEquals("snapshot 85", events.next());
        // antenna.xml is only a relative name that the test never creates; the scenario still
        // reports "aborted 85".
        scenarios.createAntennaFileTask(listener, new File("antenna.xml")).start();
        assertEquals("aborted 85", events.next());
        // Checked after all five starts, so none of the five request classes may have been sent by
        // any of the scenarios.
        for (Class<?> request : List.of(AntennaAdjustMessage.class, AntennaStateMessage.class,
                ScenarioRequestMessage.class, AntennaIndexValueRequest.class, ScenarioUploadMessage.class)) {
            assertTrue(sent(device, request).isEmpty());
        }
    }
}
