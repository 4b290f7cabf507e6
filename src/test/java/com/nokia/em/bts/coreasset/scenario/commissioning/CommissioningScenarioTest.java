/*
 * Checks the commissioning scenario from createCommissioning, which sends a BtsInfoRequest,
 * reports each file from the device's folder through an anonymous CommissioningSource and ends
 * with onCompleted. It also sends a FileListMessage with the transferred names. runOn writes the
 * files into Device.folder() and deletes them afterwards. The static
 * CommissioningScenario.failureCount and CoreAssetFactory.callDepth are saved and restored around
 * the test that changes them. Refusals, error answers and snapshot mode end in onError with their
 * codes.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.rp.master.MasterControl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class CommissioningScenarioTest {

    private final Device.Events events = new Device.Events();

    /**
     * Both onError and onFileTransferError record "error ...", so a file error and a scenario
     * error share one form; the text argument of a file error is dropped.
     */
    private final CommissioningSource listener = new CommissioningSource() {
        public void onCompleted() {
            events.add("completed");
        }

        public void onError(int code) {
            events.add("error " + code);
        }

        public void onFileTransferred(String name) {
            events.add("transferred " + name);
        }

        public void onFileTransferFailed(String name) {
            events.add("failed " + name);
        }

        public void onFileTransferError(String text, String name) {
            events.add("error " + name);
        }
    };

    /**
     * Starts a new scenario and returns its first recorded event, waiting as events.next does.
     */
    private String run() throws InterruptedException {
        Device.scenarios().createCommissioning(listener).start();
        return events.next();
    }

    /**
     * Runs the scenario on the given files of the stand-in's folder, which may also hold other
     * tests' files, and deletes them after.
     *
     * @return the events up to the completion
     */
    private List<String> runOn(String... names) throws Exception {
        List<String> received = new ArrayList<String>();
        try {
            for (String name : names) {
                // Each file's body is a one-element XML text built from its first character, e.g.
                // "<c/>" for commissioning.xml.
                Files.writeString(new File(Device.folder(), name).toPath(), "<" + name.charAt(0) + "/>");
            }
            // Collects every event up to "completed"; the completion itself is left out of the
            // returned list.
            for (String event = run(); !"completed".equals(event); event = events.next()) {
                received.add(event);
            }
        } finally {
            for (String name : names) {
                new File(Device.folder(), name).delete();
            }
        }
        return received;
    }

    @Test
    void filesNamedByTheBtsAreFetchedAndAcknowledged() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertTrue(runOn("commissioning.xml").contains("transferred commissioning.xml"));
        // The acknowledgement may be sent after onCompleted, so the test polls up to 100 times 20
        // ms, about two seconds, until some request's fields mention the file name.
        for (int i = 0; i < 100 && device.getRequests().stream().noneMatch(r -> r.getFields().toString()
                .contains("commissioning.xml")); i++) {
            Thread.sleep(20);
        }
        assertTrue(device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith(".BtsInfoRequest")));
        assertTrue(device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith(".FileListMessage")
                && r.getFields().get("files").equals(List.of("commissioning.xml"))));
    }

    @Test
    void aFailedTransferDoesNotShiftTheNamesOfTheNextOnes() throws Exception {
        Device.standIn();
        // the '#' cuts the download address short, so that file cannot be fetched
        List<String> received = runOn("a#1.xml", "b.xml");
        assertTrue(received.contains("error a#1.xml"));
        assertTrue(received.contains("transferred b.xml"));
        assertTrue(!received.contains("transferred a#1.xml"));
    }

    @Test
    void anEarlierFailureCountDoesNotTurnASuccessIntoAnError() throws Exception {
        Device.standIn();
        // Both static values are saved first, so the finally block can put them back for later
        // tests; failureCount is set to 1 before the run.
        int depth = CoreAssetFactory.callDepth;
        CommissioningScenario.failureCount = 1;
        try {
            String first = run();
            // Even with a failure count left over, the first event must be a transfer or the
            // completion, not an error.
            assertTrue(first.startsWith("transferred") || first.equals("completed"), first);
        } finally {
            CommissioningScenario.failureCount = 0;
            CoreAssetFactory.callDepth = depth;
        }
    }

    @Test
    void refusalErrorAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The refusal code 44 reaches onError unchanged; the error answer that replaces it gives
        // 28, and snapshot mode gives 85.
        device.answerWithFailure("BtsInfoRequest", 44);
        assertEquals("error 44", run());
        device.answerWithError("BtsInfoRequest");
        assertEquals("error 28", run());
        MasterControl.setSnapshotMode(true);
        assertEquals("error 85", run());
    }
}
