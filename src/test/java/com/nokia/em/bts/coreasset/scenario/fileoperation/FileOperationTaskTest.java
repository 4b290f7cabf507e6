package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;


import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FileOperationTaskTest {

    private final Device.Events events = new Device.Events();

    private final FileOperationSource source = Recorder.of(FileOperationSource.class, events);

    /**
     * The task's final reply is the library's own ScenarioParamsMessage, which cannot come
     * from the wire: the stand-in's ResultMessage ends in the unexpected-reply branch.
     */
    @Test
    void theTaskEndsAtTheStandInsReplyAsUnexpected() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createFileOperationTask(source, 3, 4L).start();
        assertEquals("onFailed 28 -1 ", events.next());
        // The FileTaskMessage must still have been sent, even though the task ended as unexpected.
        assertNotNull(Recorder.awaitRequest(device, "FileTaskMessage"));
    }

    @Test
    void timeoutsAndSnapshotModeAreReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // With no answer to FileTaskMessage, the range task ends with 68 and 94, not with the 28
        // and -1 seen when a reply does come.
        device.answerWithNothing("FileTaskMessage");
        Device.scenarios().createFileOperationRangeTask(source, 3, 4L, 200L).start();
        assertEquals("onFailed 68 94 ", events.next());

        MasterControl.setSnapshotMode(true);
        Device.scenarios().createFileOperationTask(source, 3, 4L).start();
        assertEquals("onFailed 85 -1 ", events.next());
    }
}
