/*
 * Starts a performance report session against the device from Device.standIn() and follows it
 * through one shared Events queue. The session starts, a pushed notification reaches the source,
 * nothing more happens, and stop() ends it. Every listener is a Recorder proxy writing into that
 * same queue, so the assertions read calls across all listeners in the order they happened:
 * transferStarted, onStart, then notifyStopped after stop().
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class PerformanceReportTaskTest {

    /**
     * Shared by all three Recorder proxies, so one queue keeps the order of calls made on
     * different listeners.
     */
    private final Device.Events events = new Device.Events();

    /**
     * The session starts and the notifications of the station reach the shared handler,
     * which stops at the first hidden text: the path separator of the reported file names
     * (empty), so no file is downloaded, nothing reaches onFile and no acknowledgement
     * is sent.
     */
    @Test
    void notificationsReachTheSessionAndStopAtTheHiddenSeparator() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Puts the named file into Device.folder(), so the notification pushed below names a file
        // that exists there; the later check shows it is still never requested.
        Files.writeString(new File(Device.folder(), "pm-a.xml").toPath(), "<a/>");
        // The session option is passed as a map with the value 15, and the last argument is false;
        // both reach the factory unchanged.
        Scenario task = Device.scenarios().createPerformanceReportWithSource(
                Recorder.of(PerformanceSource.class, events), new DefaultPerformanceInfo(),
                Recorder.of(PerformanceRequest.class, events), Recorder.of(FileTransferListener2.class, events),
                Files.createTempDirectory("performance").toString(), Map.of("session", 15), false);
        task.start();
        assertEquals("transferStarted", events.next());
        device.pushNotification("pm-a.xml");
        assertEquals("onStart", events.next());
        // A null after the 500 ms wait shows that no onFile or other call followed onStart.
        assertEquals(null, events.next(500));
        // The request log holds no request whose text mentions pm-a.xml, so no download was asked
        // for.
        assertFalse(device.getRequests().toString().contains("pm-a.xml"));
        task.stop();
        // notifyStopped comes only after stop(); without that call the queue would have no further
        // event.
        assertEquals("notifyStopped", events.next());
    }
}
