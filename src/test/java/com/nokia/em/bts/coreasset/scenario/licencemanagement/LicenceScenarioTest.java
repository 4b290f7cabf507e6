/*
 * Tests the licence scenarios, which report through a LicenceSource that records into events;
 * callbacks with a path record only the file name, so temporary folders do not appear in the
 * expected strings. The query overloads are checked for the fields they send and for what they
 * report on stop and in snapshot mode. The upload scenario is checked for fetching a licence file,
 * for its rejection and for the closing of the file server it opens.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import java.io.File;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BtsDeviceStandIn;

class LicenceScenarioTest {

    private final Device.Events events = new Device.Events();

    private final LicenceSource listener = new LicenceSource() {
        public void reportLicences(Licence[] licences) {
            events.add("licences " + licences.length);
        }

        public void reportStatus(int status) {
            events.add("status " + status);
        }

        public void setStatus(String path, int status) {
            events.add("status " + new File(path).getName() + " " + status);
        }

        public void transferStarted(String path) {
            events.add("started " + new File(path).getName());
        }

        public void transferSucceeded(String path) {
            events.add("succeeded " + new File(path).getName());
        }

        public void transferRejected(String path) {
            events.add("rejected " + new File(path).getName());
        }
    };

    /**
     * @return whether the stand-in received a request of the named class with these field
     *         values (other tests' scenarios may still be talking to it)
     */
    private static boolean received(BtsDeviceStandIn device, String name, Map<String, ?> values) {
        // Matches class names by suffix and requires the given values to be a subset of the
        // request's fields.
        return device.getRequests().stream().anyMatch(r -> r.getClassName().endsWith("." + name)
                && r.getFields().entrySet().containsAll(values.entrySet()));
    }

    private String run(Scenario scenario) throws InterruptedException {
        scenario.start();
        return events.next();
    }

    @Test
    void queryOfEachOverloadEndsAtTheUnexpectedReply() throws Exception {
        // its reply class (LicenceMessage) cannot come from the wire
        BtsDeviceStandIn device = Device.standIn();
        // Each query overload reports 5 through reportStatus when its reply ends as unexpected.
        assertEquals("status 5", run(Device.scenarios().createLicenceDefaultTask(listener)));
        assertEquals("status 5", run(Device.scenarios().createLicenceNamedTask(listener, "feature-a")));
        assertEquals("status 5", run(Device.scenarios().createLicenceTimedTask(listener, 1234L)));
        // The named overload sends its name as requestData with time -1, and the timed overload
        // sends its value as time.
        assertTrue(received(device, "LicenceRequestMessage", Map.of("requestData", "feature-a", "time", -1L)));
        assertTrue(received(device, "LicenceRequestMessage", Map.of("time", 1234L)));
    }

    @Test
    void queryReadsTheSnapshotInSnapshotModeAndIsSilentAfterStop() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // With no answer the query waits, and the loop below polls for about two seconds so that
        // stop() falls inside that wait.
        device.answerWithNothing("LicenceRequestMessage");
        Scenario scenario = Device.scenarios().createLicenceDefaultTask(listener);
        scenario.start();
        for (int i = 0; i < 100 && !received(device, "LicenceRequestMessage", Map.of()); i++) {
            Thread.sleep(20);
        }
        // stop() returns true, and no status follows within 500 ms.
        assertTrue(scenario.stop());
        assertNull(events.next(500));
        // no licence file is stored in the snapshot
        MasterControl.setSnapshotMode(true);
        // In snapshot mode the same query reports 10 instead of 5.
        assertEquals("status 10", run(Device.scenarios().createLicenceDefaultTask(listener)));
    }

    @Test
    void uploadIsFetchedAndEndsAtTheUnexpectedResult(@TempDir File folder) throws Exception {
        // the upload's result class (ResultCodeNode) cannot come from the wire
        BtsDeviceStandIn device = Device.standIn();
        File licence = new File(folder, "licence.xml");
        Files.writeString(licence.toPath(), "<licence/>");
        // The upload copies the licence into Device.folder() under the same name, and the finally
        // block deletes that copy so later tests do not find it.
        File fetched = new File(Device.folder(), licence.getName());
        try {
            // The upload first reports transferStarted, then setStatus with 5 for the same file.
            assertEquals("started licence.xml", run(Device.scenarios().createLicenceCheckTask(listener, licence.getPath())));
            assertEquals("status licence.xml 5", events.next());
            assertEquals("<licence/>", Files.readString(fetched.toPath()));
        } finally {
            fetched.delete();
        }
        // A failure answer to ScenarioUploadMessage leads to transferRejected instead.
        device.answerWithFailure("ScenarioUploadMessage", 3);
        assertEquals("rejected licence.xml", run(Device.scenarios().createLicenceCheckTask(listener, licence.getPath())));
        MasterControl.setSnapshotMode(true);
        // In snapshot mode the upload reports 10 through setStatus.
        assertEquals("status licence.xml 10", run(Device.scenarios().createLicenceCheckTask(listener, licence.getPath())));
    }

    @Test
    void aRejectedUploadClosesItsFileServer(@TempDir File folder) throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        File licence = new File(folder, "licence.xml");
        Files.writeString(licence.toPath(), "<licence/>");
        device.answerWithFailure("ScenarioUploadMessage", 3);
        assertEquals("rejected licence.xml", run(Device.scenarios().createLicenceCheckTask(listener, licence.getPath())));
        // The fileEntry field of the first ScenarioUploadMessage holds the host text of the file
        // server that the upload opened.
        FileEntry entry = (FileEntry) device.getRequests().stream().filter(r -> r.getClassName()
                .endsWith(".ScenarioUploadMessage")).findFirst().get().getFields().get("fileEntry");
        String peer = InetAddress.getLoopbackAddress().getHostAddress();
        boolean open = true;
        for (int i = 0; i < 50 && open; i++) {
            // The port is parsed from the host text after the loopback address; each connection
            // that succeeds is held for 20 ms, so the 50 tries last at least one second.
            try (Socket socket = new Socket(peer, Integer.parseInt(entry.getHost().substring(peer.length())))) {
                Thread.sleep(20);
            } catch (ConnectException closed) {
                // Only a refused connection ends the loop, so the assertion passes only once the
                // server has closed.
                open = false;
            }
        }
        assertFalse(open);
    }

    @Test
    void namedLicenceIsAskedForAndEndsAtTheUnexpectedReply() throws Exception {
        // its reply class (LicenceMessage) cannot come from the wire
        BtsDeviceStandIn device = Device.standIn();
        // createLicenceTask sends its argument as requestData and reports 5, and in snapshot mode
        // it reports 10 as the other queries do.
        assertEquals("status 5", run(Device.scenarios().createLicenceTask(listener, "feature-b")));
        assertTrue(received(device, "LicenceRequestMessage", Map.of("requestData", "feature-b")));
        MasterControl.setSnapshotMode(true);
        assertEquals("status 10", run(Device.scenarios().createLicenceTask(listener, "feature-b")));
    }
}
