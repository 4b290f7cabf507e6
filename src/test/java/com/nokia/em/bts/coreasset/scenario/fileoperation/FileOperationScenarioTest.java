/*
 * Exercises the file list task, whose FileListSource hears onCompleted on success and onError with
 * a code otherwise. The tests cover plain success with the fileNames sent, success while
 * FileTransferScenario.instanceCount is raised, a restart tried from inside the error callback,
 * and the failure, error and snapshot replies. instanceCount and snapshot mode are static, so each
 * test sets them itself, and one test restores the count in a finally block.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FileOperationScenarioTest {

    private final Device.Events events = new Device.Events();

    private final FileListSource source = Recorder.of(FileListSource.class, events);

    @Test
    void theOperationOnTheFilesIsCompleted() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // The scenario must report onCompleted, and the device must have received a request whose
        // fileNames hold the one given name.
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onCompleted", events.next());
        assertNotNull(Recorder.awaitRequest(device, "fileNames=[op-list.txt]"));
    }

    @Test
    void aSuccessIsNotAlsoAnErrorWhileAnUploadScenarioExists() throws Exception {
        Device.standIn();
        // instanceCount is a static field that every test shares, so it is saved here and put back
        // in finally whatever the assertions do.
        int old = FileTransferScenario.instanceCount;
        FileTransferScenario.instanceCount = 1;
        try {
            Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
            assertEquals("onCompleted", events.next());
            // With nothing further arriving within 300 ms, the success was reported once and was
            // not followed by an onError.
            assertNull(events.next(300));
        } finally {
            FileTransferScenario.instanceCount = old;
        }
    }

    /** In snapshot mode the listener hears of the first run while it still runs. */
    @Test
    void aSecondStartBeforeTheFirstEndsIsRefused() throws Exception {
        Device.standIn();
        MasterControl.setSnapshotMode(true);
        // A one-element array lets the anonymous listener reach the scenario, which is assigned
        // only after the listener is built.
        Scenario[] scenario = new Scenario[1];
        scenario[0] = Device.scenarios().createFileListTask(new FileListSource() {
            public void onCompleted() {
            }

            public void onError(int code) {
                // The static flag is turned back off inside the first run's callback, before the
                // restart is tried.
                MasterControl.setSnapshotMode(false);
                try {
                    // Starting the same scenario again while its first run is still inside onError
                    // must throw IllegalStateException, and only that path adds "refused".
                    scenario[0].start();
                } catch (IllegalStateException e) {
                    events.add("refused");
                }
            }
        }, List.of("op-list.txt"));
        scenario[0].start();
        assertEquals("refused", events.next());
    }

    @Test
    void refusalsErrorsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // A failure answer with code 17 reaches onError unchanged, while the error answer below
        // yields 68.
        device.answerWithFailure("FileOperationMessage", 17);
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 17", events.next());

        device.answerWithError("FileOperationMessage");
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 68", events.next());

        // With snapshot mode on, the same task reports 85.
        MasterControl.setSnapshotMode(true);
        Device.scenarios().createFileListTask(source, List.of("op-list.txt")).start();
        assertEquals("onError 85", events.next());
    }
}
