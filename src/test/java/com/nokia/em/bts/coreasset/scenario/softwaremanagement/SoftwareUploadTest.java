/*
 * Checks a software upload through Device.scenarios() and a FileTransferScenario built directly.
 * The first test uses a real file that the station fetches. The second holds the worker inside
 * createScenario with a CountDownLatch, so stop() is called before the station is asked for
 * anything. The third covers a refusal, a failed cancel and snapshot mode. Outcomes are read in
 * order from a FileTransferListener2 Recorder proxy writing into one Events queue.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class SoftwareUploadTest {

    private final Device.Events events = new Device.Events();

    private final FileTransferListener2 listener = Recorder.of(FileTransferListener2.class, events);

    /**
     * The station fetches the file; the final status is the library's own
     * CoreAssetParamMessage, which cannot come from the wire, so the stand-in's
     * FileListMessage ends the upload in the unexpected-reply branch (28).
     */
    @Test
    void theStationFetchesTheFile() throws Exception {
        Device.standIn();
        // The file name and content are chosen so that the station's copy can be found and
        // compared afterwards.
        File file = new File(Files.createTempDirectory("software").toFile(), "sw-package.bin");
        Files.writeString(file.toPath(), "zeta");
        Device.scenarios().createSoftwareUploadTask(listener, file, true).start();
        assertEquals("transferStarted", events.next());
        assertEquals("transferAborted 28", events.next());
        // The copy in Device.folder() holds the same content, so the fetch finished even though
        // the upload then ended as aborted.
        assertEquals("zeta", Files.readString(new File(Device.folder(), "sw-package.bin").toPath()));
    }

    @Test
    void stopRightAfterStartCancelsTheUploadBeforeItIsAsked() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The real connection; the proxy below forwards every call to it.
        BtsConnection connection = Device.connection();
        CountDownLatch stopped = new CountDownLatch(1);
        // the worker waits for its scenario id until stop() has run
        BtsConnection held = (BtsConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BtsConnection.class}, (proxy, method, args) -> {
                    // Only createScenario blocks, on the latch, until the test counts it down;
                    // every other call goes straight through.
                    if (method.getName().equals("createScenario")) {
                        stopped.await();
                    }
                    return method.invoke(connection, args);
                });
        // Built directly rather than through Device.scenarios(), so the holding connection can be
        // injected.
        Scenario scenario = new FileTransferScenario(held, listener, Files.createTempFile("software", ".bin").toFile(), false);
        scenario.start();
        // stop() returns true while the worker is still held.
        assertTrue(scenario.stop());
        // The first transferCancelled comes from stop() itself.
        assertEquals("transferCancelled", events.next());
        // Releasing the latch lets createScenario return and the worker carry on.
        stopped.countDown();
        // the worker sees the cancellation too and asks the station for nothing
        assertEquals("transferCancelled", events.next());
        // No FileTransferRequest was ever sent, so the worker stopped after seeing the
        // cancellation.
        assertTrue(device.getRequests().stream().noneMatch(r -> r.getClassName().endsWith(".FileTransferRequest")));
    }

    @Test
    void refusalsCancelAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        File file = Files.createTempFile("software", ".bin").toFile();
        device.answerWithFailure("FileTransferRequest", 17);
        Device.scenarios().createSoftwareUploadWithBundle(listener, new DefaultCallback(), file, false).start();
        // The refusal code 17 reaches transferRefused unchanged.
        assertEquals("transferRefused 17", events.next());

        device.answerWithFailure("TypeMessage", 19);
        Scenario scenario = Device.scenarios().createSoftwareUploadTask(listener, file, false);
        // stop() is called on a scenario that was never started. It still sends a TypeMessage, and
        // the refusal code 19 is reported through cancelFailed.
        scenario.stop();
        assertEquals("cancelFailed 19", events.next());

        MasterControl.setSnapshotMode(true);
        Device.scenarios().createSoftwareUploadTask(listener, file, false).start();
        // Snapshot mode ends the upload as aborted with 85.
        assertEquals("transferAborted 85", events.next());
    }
}
