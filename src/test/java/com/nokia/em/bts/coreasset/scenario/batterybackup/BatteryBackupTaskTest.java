/*
 * Checks the battery backup scenario against BtsDeviceStandIn. A plain run completes after sending
 * one BatteryBackupRequest. The second test primes a failure (17 reported), then an error (68),
 * then snapshot mode (85), and counts the requests sent. scenario() builds a new argument-free
 * task for every run.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class BatteryBackupTaskTest {

    private final Device.Events events = new Device.Events();

    private final BatteryBackupSource source = new BatteryBackupSource() {
        public void completed() {
            events.add("completed");
        }

        public void failed(int errorCode) {
            events.add("failed " + errorCode);
        }
    };

    /** The fields of the requests of the given class that the stand-in received, in order. */
    private static List<Map<String, Object>> sent(BtsDeviceStandIn device, Class<?> request) {
        return device.getRequests().stream().filter(r -> r.getClassName().equals(request.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList());
    }

    private Scenario scenario() {
        return Device.scenarios().createBatteryBackupTask(source);
    }

    @Test
    void requestIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        scenario().start();
        assertEquals("completed", events.next());
        // The request takes no arguments, so the test only checks that exactly one was sent.
        assertEquals(1, sent(device, BatteryBackupRequest.class).size());
    }

    @Test
    void refusalErrorAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("BatteryBackupRequest", 17);
        scenario().start();
        assertEquals("failed 17", events.next());
        device.answerWithError("BatteryBackupRequest");
        scenario().start();
        assertEquals("failed 68", events.next());
        // Created before snapshot mode is on, so the 85 is raised by start().
        Scenario blocked = scenario();
        MasterControl.setSnapshotMode(true);
        blocked.start();
        assertEquals("failed 85", events.next());
        // Only the refused and the errored runs reached the device; the blocked run sent nothing.
        assertEquals(2, sent(device, BatteryBackupRequest.class).size());
    }
}
