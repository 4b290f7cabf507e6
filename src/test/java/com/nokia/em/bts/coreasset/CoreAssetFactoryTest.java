/*
 * Tests CoreAssetFactory against the device that Device.standIn() sets up. The first test checks
 * that connections are registered once and carry requests and replies. The second checks that the
 * shared scenario factory is handed back for the connection it is asked for. The third checks that
 * factory calls leave the static flags as they were. Listener callbacks are recorded in events as
 * strings.
 */
package com.nokia.em.bts.coreasset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.configuration.ConfigurationFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.DefaultPerformanceInfo;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsIdResponse;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class CoreAssetFactoryTest {

    /**
     * Collects the callbacks of listener as strings such as "success" or "failure 7", which the
     * tests read with next().
     */
    private final Device.Events events = new Device.Events();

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

    /** Sends a BTS info request over the connection and returns the replies. */
    private static List<Object> exchange(BtsConnection connection) {
        int id = connection.createScenario();
        assertTrue(connection.sendToBTS(new BtsInfoRequest(id)));
        // List.of rejects null elements, so a null reply fails the test here; a ResultMessage is
        // expected first and a BtsIdResponse second.
        List<Object> replies = List.of(connection.receiveFromBTS(id, 5000), connection.receiveFromBTS(id, 5000));
        connection.deleteScenario(id);
        return replies;
    }

    @Test
    void connectionsAreRegisteredOnceAndCarryRequestsAndReplies() {
        Device.standIn();
        BtsConnection registered = CoreAssetFactory.createConnection(null);
        // Asking again, with the extra true argument, must give back the very same registered
        // instance.
        assertSame(registered, CoreAssetFactory.createConnection(null, true));
        assertTrue(registered.isBTSConnected());
        List<Object> replies = exchange(registered);
        assertInstanceOf(ResultMessage.class, replies.get(0));
        assertInstanceOf(BtsIdResponse.class, replies.get(1));

        // A default connection is a separate object, yet it reaches the same device and gets the
        // same reply types.
        BtsConnection standalone = CoreAssetFactory.createDefaultConnection();
        assertNotSame(registered, standalone);
        assertInstanceOf(BtsIdResponse.class, exchange(standalone).get(1));

        // Snapshot mode is switched back off before any assertion, so a failing assertion cannot
        // leave it on for later tests.
        MasterControl.setSnapshotMode(true);
        BtsConnection snapshot = CoreAssetFactory.createConnection(null);
        MasterControl.setSnapshotMode(false);
        assertInstanceOf(SnapshotBTSConnectionImpl.class, snapshot);
        assertFalse(snapshot.isBTSConnected());
    }

    @Test
    void sharedScenarioFactoryIsReboundToEachConnection() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        BtsConnection fresh = CoreAssetFactory.createDefaultConnection();
        Scenario2 shared = CoreAssetFactory.getScenario(fresh);
        shared.createResetTask(listener).start();
        assertEquals("success", events.next());
        // The first request sent over a fresh connection carries transactionId 1.
        assertEquals(1, device.getRequests().get(0).getFields().get("transactionId"));

        BtsConnection registered = Device.connection();
        // A scenario is taken on registered before the shared factory sends again, and the request
        // that follows must not carry transactionId 1.
        registered.createScenario();
        assertSame(shared, CoreAssetFactory.getScenarioForType(registered, MessageTarget.BTS));
        shared.createResetTask(listener).start();
        assertEquals("success", events.next());
        assertNotEquals(1, device.getRequests().get(1).getFields().get("transactionId"));

        // One scenario and one alarm are expected for each MessageTarget value.
        assertEquals(MessageTarget.values().length, CoreAssetFactory.createScenarios(registered).size());
        assertEquals(MessageTarget.values().length, CoreAssetFactory.createAlarms(registered).size());
    }

    @Test
    void creatingAlarmsAndReportsLeavesTheGlobalFlagsAsTheyWere() {
        Device.standIn();
        // Set to true on purpose, so the test can check that creating scenarios and alarms does
        // not reset it.
        ConfigurationFlags.enabled = true;
        try {
            CoreAssetFactory.createScenarios(Device.connection());
            CoreAssetFactory.createAlarms(Device.connection());
            assertTrue(ConfigurationFlags.enabled);
            Device.scenarios().createPerformanceReportWithInfo(new DefaultPerformanceInfo(), null, null, null, null, false);
            assertFalse(ScenarioFactoryImpl.toggleState);
        } finally {
            // Runs even when an assertion fails, restoring enabled, callDepth and toggleState for
            // the other tests.
            ConfigurationFlags.enabled = false;
            CoreAssetFactory.callDepth = 0;
            ScenarioFactoryImpl.toggleState = false;
        }
    }
}
