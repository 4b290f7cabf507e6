/*
 * Runs the two set-random task overloads against Device.standIn() and checks the request fields
 * and the single result code that each run reports. Every outcome, success or not, reaches one
 * ResultHandler as a number written into the Events queue. run starts a scenario and returns that
 * first event, and received searches the device's request log.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class SetRandomScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * One handler serves every run: success arrives as 0, and a refusal or error arrives as its
     * code.
     */
    private final ResultHandler handler = code -> events.add("result " + code);

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        // containsAll compares values with equals, so a list in the map matches a request field
        // holding the same elements in the same order.
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        return events.next();
    }

    @Test
    void requestOfEachOverloadCarriesItsValuesAndReportsTheResult() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertEquals("result 0", run(Device.scenarios().createSetRndTask(handler, "window-1")));
        // The filtered overload also carries its id list; List.of(3, 4) is checked as the ids
        // field below.
        assertEquals("result 0", run(Device.scenarios().createSetRndFilteredTask(handler, "window-2", List.of(3, 4))));
        // No extra event within 200 ms shows that each run reported one result.
        assertNull(events.next(200));
        assertTrue(received(device, "SetRandomRequest", Map.of("name", "window-1")));
        assertTrue(received(device, "SetRandomRequest", Map.of("name", "window-2", "ids", List.of(3, 4))));
    }

    @Test
    void refusalErrorAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("SetRandomRequest", 27);
        // The refusal code 27 is reported as the result unchanged.
        assertEquals("result 27", run(Device.scenarios().createSetRndTask(handler, "window")));
        device.answerWithError("SetRandomRequest");
        // The error answer is reported as result 68.
        assertEquals("result 68", run(Device.scenarios().createSetRndTask(handler, "window")));
        assertNull(events.next(200));
        MasterControl.setSnapshotMode(true);
        // With snapshot mode set, the result is 85 without any answer being set up.
        assertEquals("result 85", run(Device.scenarios().createSetRndTask(handler, "window")));
    }
}
