package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BtsDeviceStandIn;

class CommissioningTest {

    private final Device.Events events = new Device.Events();

    private final CommissioningListener listener = new CommissioningListener() {
        // Records "id" followed by the name of each file entry, for example "id
        // commissioning.xml". The list is raw, so each entry is cast to FileEntry.
        public void btsIdReceived(List fileEntries) {
            StringBuilder names = new StringBuilder("id");
            for (Object entry : fileEntries) {
                names.append(' ').append(((FileEntry) entry).getName());
            }
            events.add(names);
        }

        public void btsIdQueryFailed(int code) {
            events.add("id failed " + code);
        }

        public void fileTransferred() {
            events.add("transferred");
        }

        public void fileTransferFailed(int code) {
            events.add("transfer failed " + code);
        }

        public void fileParsed() {
            events.add("parsed");
        }

        public void fileParseFailed(int code) {
            events.add("parse failed " + code);
        }
    };

    @Test
    void btsIdIsQueriedAndItsRefusalsReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Written first so that the query's file list, checked below, includes it.
        Files.writeString(new File(Device.folder(), "commissioning.xml").toPath(), "<site/>");
        CommissioningService service = CoreAssetFactory.createCommissioning(Device.connection());
        service.queryBtsId(listener);
        assertTrue(events.next().contains(" commissioning.xml"));
        // A successful query leaves the connection's BTS id at 1.
        assertEquals(1, Device.connection().getBTSId());

        // A refusal passes its code through unchanged, while an error answer becomes 28 and
        // snapshot mode becomes 85.
        device.answerWithFailure("BtsInfoRequest", 9);
        service.queryBtsId(listener);
        assertEquals("id failed 9", events.next());

        device.answerWithError("BtsInfoRequest");
        service.queryBtsId(listener);
        assertEquals("id failed 28", events.next());

        MasterControl.setSnapshotMode(true);
        service.queryBtsId(listener);
        assertEquals("id failed 85", events.next());
        // Snapshot mode is shared state; Device.standIn() also turns it off at the start of the
        // next test that calls it.
        MasterControl.setSnapshotMode(false);
    }

    @Test
    void fileIsFetchedByTheBtsAndItsRefusalReported(@TempDir File local) throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Files.writeString(new File(Device.folder(), "commissioning.xml").toPath(), "<site/>");
        File file = new File(local, "plan.xml");
        Files.writeString(file.toPath(), "<plan/>");
        CommissioningService service = CoreAssetFactory.createCommissioning(Device.connection());
        // The id query runs first, so the transfer request checked below is the second one
        // recorded, at index 1.
        service.queryBtsId(listener);
        assertTrue(events.next().contains(" commissioning.xml"));

        service.transferFile(file.getPath(), listener, new DefaultFileTransferListener(), true);
        // the BTS fetched the file; its outcome is a library reply that cannot come: 28
        assertEquals("transfer failed 28", events.next());
        assertEquals(FileTransferRequest.class.getName(), device.getRequests().get(1).getClassName());
        assertEquals("<plan/>", Files.readString(new File(Device.folder(), "plan.xml").toPath()));

        device.answerWithFailure("FileTransferRequest", 5);
        service.transferFile(file.getPath(), listener, new DefaultFileTransferListener(), false);
        // Here the refusal code 5 is not passed through; the transfer reports 302.
        assertEquals("transfer failed 302", events.next());
    }

    @AfterEach
    void deleteServedFiles() throws Exception {
        // deleteIfExists does not fail when a test ended before writing the file.
        Files.deleteIfExists(new File(Device.folder(), "commissioning.xml").toPath());
        Files.deleteIfExists(new File(Device.folder(), "plan.xml").toPath());
    }
}
