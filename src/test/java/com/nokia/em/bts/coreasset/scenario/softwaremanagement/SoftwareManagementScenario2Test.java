/*
 * Starts a software query and a hardware job through Device.scenarios() and reads their outcomes
 * from a FileTransferListener2 Recorder proxy. Each recorded event is the method name followed by
 * its arguments, such as "notifyError 37".
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;


import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class SoftwareManagementScenario2Test {

    private final Device.Events events = new Device.Events();

    /**
     * Recorder proxy that writes each listener call into events.
     */
    private final FileTransferListener2 listener = Recorder.of(FileTransferListener2.class, events);

    /**
     * The reply that the query waits for is the library's own FileTransferMessage, which
     * cannot come from the wire: the stand-in's ResultMessage ends in the branch for any
     * other reply (37).
     */
    @Test
    void theQueryEndsAtTheStandInsReplyAsUnexpected() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createSoftwareQueryTask(listener).start();
        assertEquals("notifyError 37", events.next());
        // Confirms that the query did send a ScenarioStartMessage before ending.
        assertNotNull(Recorder.awaitRequest(device, "ScenarioStartMessage"));

        MasterControl.setSnapshotMode(true);
        // A different task is used for snapshot mode, and it reports through notifyFinished with
        // 85 rather than notifyError.
        Device.scenarios().createHwJobTask(listener).start();
        assertEquals("notifyFinished 85", events.next());
    }
}
