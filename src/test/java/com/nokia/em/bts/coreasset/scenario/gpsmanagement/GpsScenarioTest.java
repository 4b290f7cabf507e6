package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class GpsScenarioTest {

    private final Device.Events events = new Device.Events();

    /** The caller's side of both GPS callbacks. */
    private final class Recorder implements GpsSource, GpsLocation {
        public void onSuccess() {
            events.add("success");
        }

        public void onResult(int code) {
            events.add("result " + code);
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        // Class names are matched by suffix, and the given values must be a subset of the
        // request's fields, so an empty map matches any request of that class.
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    /**
     * Returns the first event recorded after the start.
     */
    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        return events.next();
    }

    @Test
    void configurationCarriesTheSlotAndReportsTheReply() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertEquals("success", run(Device.scenarios().createGpsTask(recorder, 2, true)));
        // The slot and flag given to createGpsTask arrive in ConfigSnapshot as its slot and
        // enabled fields.
        assertTrue(received(device, "ConfigSnapshot", Map.of("slot", 2, "enabled", true)));
        // A failure code from the device reaches onResult unchanged, while an error answer becomes
        // 68.
        device.answerWithFailure("ConfigSnapshot", 31);
        assertEquals("result 31", run(Device.scenarios().createGpsTask(recorder, 2, false)));
        device.answerWithError("ConfigSnapshot");
        assertEquals("result 68", run(Device.scenarios().createGpsTask(recorder, 2, false)));
        MasterControl.setSnapshotMode(true);
        assertEquals("result 85", run(Device.scenarios().createGpsTask(recorder, 2, false)));
    }

    @Test
    void configurationStoppedWhileWaitingReportsNothing() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithNothing("ConfigSnapshot");
        Scenario scenario = Device.scenarios().createGpsTask(recorder, 1, true);
        scenario.start();
        // Polls up to 100 times at 20 ms, about two seconds, so that stop() is called while the
        // scenario waits for its answer.
        for (int i = 0; i < 100 && !received(device, "ConfigSnapshot", Map.of()); i++) {
            Thread.sleep(20);
        }
        // stop() returns true here, and the 500 ms wait that follows must see no callback.
        assertTrue(scenario.stop());
        assertNull(events.next(500));
    }

    @Test
    void queryCarriesTheIndexAndTakesAnErrorAsUnexpected() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertEquals("success", run(Device.scenarios().createGpsLocationTask(recorder, 4)));
        // The index given to the factory, 4, arrives as the request's index field.
        assertTrue(received(device, "GpsQueryRequest", Map.of("index", 4)));
        device.answerWithFailure("GpsQueryRequest", 19);
        assertEquals("result 19", run(Device.scenarios().createGpsLocationTask(recorder, 4)));
        device.answerWithError("GpsQueryRequest");
        // Unlike the configuration task, the location task reports an error answer as 28.
        assertEquals("result 28", run(Device.scenarios().createGpsLocationTask(recorder, 4)));
        MasterControl.setSnapshotMode(true);
        assertEquals("result 85", run(Device.scenarios().createGpsLocationTask(recorder, 4)));
    }
}
