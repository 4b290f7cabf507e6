package com.nokia.em.bts.coreasset.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.AssetOperationMessage;
import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import standin.BtsDeviceStandIn;

class ConfigurationManagerTest {

    private final Device.Events events = new Device.Events();

    private final Task task = new Task() {
        public void accepted() {
            events.add("accepted");
        }

        public void rejected(int reason) {
            events.add("rejected " + reason);
        }

        public void done() {
            events.add("done");
        }

        public void failed(int code) {
            events.add("failed " + code);
        }
    };

    private final ConfigListener listener = new ConfigListener() {
        public void onChanged(Asset asset) {
            // Records the asset's current value under "key", so a change shows as, for example,
            // "changed value".
            events.add("changed " + asset.getValue("key"));
        }

        public void onChanged(int code) {
            events.add("changed " + code);
        }

        public void onRefresh() {
            events.add("refresh");
        }

        public void onChange(int oldState, int newState) {
            events.add("change");
        }

        public void onUpdate(int oldState, int newState) {
            events.add("update");
        }
    };

    private static BtsContext manager() {
        return CoreAssetFactory.createConfigurationManager(Device.connection(), null);
    }

    /** @return the fields of the last request the stand-in received */
    private static Map<String, Object> lastRequest(BtsDeviceStandIn device) {
        return device.getRequests().get(device.getRequests().size() - 1).getFields();
    }

    @Test
    void managerIsKeptPerKeyAndHoldsTheConnection() {
        Device.standIn();
        BtsConnection connection = Device.connection();
        ConfigKey key = new ConfigKey();
        BtsContext keyed = CoreAssetFactory.createConfigurationManager(connection, null, key);
        // The same key object returns the same manager; a new key, or the overload without a key,
        // gives another manager.
        assertSame(keyed, CoreAssetFactory.createConfigurationManager(connection, null, key));
        assertNotSame(keyed, CoreAssetFactory.createConfigurationManager(connection, null, new ConfigKey()));
        assertNotSame(keyed, CoreAssetFactory.createConfigurationManager(connection, null));
        assertSame(connection, keyed.getBTSConnection());
        // Context is read statically: the hardware model is ready and the site holds no items.
        assertTrue(Context.isHWModelReady());
        assertTrue(Context.getSite().getItems().isEmpty());
    }

    @Test
    void activationIsSentAndItsAnswersReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        CoreAssetConfig item = new CoreAssetConfig(manager(), 7, -1, -1, -1, "item", -1, -1);
        // The argument 49 is sent as action 69, together with operation 12 for asset 7, as checked
        // below.
        item.activate(task, 49);
        assertEquals("accepted", events.next());
        Map<String, Object> request = lastRequest(device);
        assertEquals(AssetOperationMessage.class.getName(), device.getRequests().get(0).getClassName());
        assertEquals(7, request.get("assetId"));
        assertEquals(12, request.get("operation"));
        assertEquals(69, request.get("action"));
        // the result is a library reply that cannot come: ending the wait reports 87
        Device.connection().interruptScenario((Integer) request.get("transactionId"));
        assertEquals("failed 87", events.next());

        device.answerWithFailure("AssetOperationMessage", 17);
        // Deactivation sends operation 13, and a refusal passes its code, 17, on to rejected().
        item.deactivate(task, 63);
        assertEquals("rejected 17", events.next());
        assertEquals(13, lastRequest(device).get("operation"));

        device.answerWithError("AssetOperationMessage");
        item.deactivate(task, 50);
        assertEquals("failed 28", events.next());

        item.activate(task, 1);
        assertEquals("failed 30", events.next());

        // Snapshot mode fails the operation with 85. It is switched off again so that later steps
        // run normally.
        MasterControl.setSnapshotMode(true);
        item.activate(task, 49);
        assertEquals("failed 85", events.next());
        MasterControl.setSnapshotMode(false);
    }

    @Test
    void copyIsEditedAndNotifiesItsListeners() throws Exception {
        Device.standIn();
        CoreAssetConfig item = new CoreAssetConfig(manager(), 7, -1, -1, -1, "item", -1, -1);
        // The original item is read-only; edits go through copy().
        assertThrows(UnsupportedOperationException.class, () -> item.putValue("key", "value"));
        ItemEntry copy = item.copy();
        copy.addListener(listener);
        // putValue on the copy calls the listener added just above with the new value.
        copy.putValue("key", "value");
        assertEquals("changed value", events.next());
        assertEquals(7, copy.getId());
        // A copy can be edited but cannot be copied again or activated.
        assertThrows(UnsupportedOperationException.class, copy::copy);
        assertThrows(UnsupportedOperationException.class, () -> copy.activate(task, 49));
        // the element names of the XML form are hidden texts: no document can be built
        assertEquals("", copy.toXmlString());
    }

    @Test
    void unitSyncRefreshesOnSuccessAndReportsARefusal() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        BTSConfigurationManagerImpl manager = (BTSConfigurationManagerImpl) manager();
        Vector<ConfigListener> listeners = new Vector<ConfigListener>(List.of(listener));
        // Unit 3 is registered with a supplier of the listener list that UnitSyncTask notifies.
        manager.units.put(3, () -> listeners);
        new UnitSyncTask(manager, 3).start();
        // A successful sync calls onRefresh; a refused one calls onChanged with the refusal code,
        // here 6.
        assertEquals("refresh", events.next());
        device.answerWithFailure("UnitRequest", 6);
        new UnitSyncTask(manager, 3).start();
        assertEquals("changed 6", events.next());
        manager.stop();
    }

    @Test
    void floatValuesAreWrittenAndTheNoValueMarkerLeftEmpty() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        ConfigNode node = new ConfigNode(1);
        assertEquals("2.5", node.appendElement(doc, "value", 2.5f).getTextContent());
        // -1 is the no-value marker and is written as an empty element, not as a number.
        assertEquals("", node.appendElement(doc, "value", -1f).getTextContent());
    }

    @Test
    void namedNodeTakesMembersAndRelated() {
        ConfigNode node = new ConfigNode(2, "node");
        node.addMember(3);
        node.addRelated(4);
        assertEquals(Set.of(3), node.getMemberIds());
        assertEquals(Set.of(4), node.getRelatedIds());
    }

    @Test
    void nodeCopyKeepsNameAndIds() {
        ConfigNode node = new ConfigNode(2);
        node.setName("node");
        node.addMember(3);
        node.addValues(Map.of("key", "value"));
        // The copy is a ConfigNode with the original's name, members and values. Related ids added
        // to it afterwards are read back from the copy.
        ConfigNode copy = (ConfigNode) node.copy();
        copy.addRelated(4);
        assertEquals("node", copy.getName());
        assertEquals(Set.of(3), copy.getMemberIds());
        assertEquals(Set.of(4), copy.getRelatedIds());
        assertEquals("value", copy.getValue("key"));
    }

    @Test
    void nodesAndLinksOfAnEditableItemAreRemovedById() {
        ChildNode node = new ChildNode() {
            // getId gives 5, which removeNodeById matches below; getObjectId returns a different
            // value, 6.
            public int getId() {
                return 5;
            }

            public int getObjectId() {
                return 6;
            }

            public String getName() {
                return "node";
            }

            public RgbColor getColor() {
                return null;
            }

            public void detach(ItemEntry item) {
            }
        };
        CoreAssetConfig item = new CoreAssetConfig(9);
        item.addNode(node);
        // The cell's second constructor argument, 4, is the id that removeLinkById removes.
        item.addLink(new CellAsset(null, 4, -1, 2, "cell", -1, -1, -1));
        item.removeNodeById(5);
        item.removeLinkById(4);
        assertTrue(item.getNodeEntries().isEmpty());
        assertTrue(item.getLinkEntries().isEmpty());
    }

    @Test
    void cellCopyKeepsFlagsAndCodes() {
        CellAsset cell = new CellAsset(null, 4, -1, 2, "cell", -1, -1, -1);
        cell.addFlag(45);
        cell.addCode(7);
        cell.addValues(Map.of("key", "value"));
        CellAssetView copy = cell.copy();
        assertTrue(copy.hasFlag(45));
        assertEquals(List.of(7), copy.getCodes());
        assertEquals("value", copy.getValue("key"));
    }

    @Test
    void cellUploadAndDownloadAreSentAndTheirAnswersReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        CellAsset cell = new CellAsset(manager(), 4, -1, 2, "cell", -1, -1, -1);
        cell.startUpload(task);
        // An upload is reported as accepted and then done, and sends operation 10 for asset 4; a
        // download sends operation 11.
        assertEquals("accepted", events.next());
        assertEquals("done", events.next());
        assertEquals(4, lastRequest(device).get("assetId"));
        assertEquals(10, lastRequest(device).get("operation"));

        device.answerWithFailure("AssetOperationMessage", 9);
        cell.startDownload(task);
        assertEquals("rejected 9", events.next());
        assertEquals(11, lastRequest(device).get("operation"));

        device.answerWithError("AssetOperationMessage");
        cell.startDownload(task);
        // For a cell transfer an error answer reports 68, unlike the 28 reported for activation.
        assertEquals("failed 68", events.next());

        MasterControl.setSnapshotMode(true);
        cell.startUpload(task);
        assertEquals("failed 85", events.next());
        MasterControl.setSnapshotMode(false);

        // A cell made with the (String, int) constructor rejects upload.
        assertThrows(UnsupportedOperationException.class, () -> new CellAsset("edit", 1).startUpload(task));
    }
}
