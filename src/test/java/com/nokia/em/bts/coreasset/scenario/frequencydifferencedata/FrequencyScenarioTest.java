package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class FrequencyScenarioTest {

    private final Device.Events events = new Device.Events();

    private final FrequencyRecordSource records = new FrequencyRecordSource() {
        public void processingStarted() {
            events.add("processing");
        }

        public void recordsReceived(FrequencyRecord[] received) {
            events.add("records " + received.length);
        }

        public void reportError(int errorCode) {
            events.add("error " + errorCode);
        }
    };

    /**
     * One object serves all three callback interfaces, so every task except the record task writes
     * completed or failed into the same events.
     */
    private class Callback implements FrequencyDifferenceSource, FrequencyQuery, FrequencyInfoRequest {
        public void completed() {
            events.add("completed");
        }

        public void failed(int errorCode) {
            events.add("failed " + errorCode);
        }
    }

    private final Callback callback = new Callback();

    /** The fields of the requests of the given class that the stand-in received, in order. */
    private static List<Map<String, Object>> sent(BtsDeviceStandIn device, Class<?> request) {
        return device.getRequests().stream().filter(r -> r.getClassName().equals(request.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList());
    }

    private Scenario record() {
        // Each call builds a fresh record task with a new DefaultFileTransferListener, so no
        // listener state carries from one start to the next.
        return Device.scenarios().createFrequencyRecordTask(records, new DefaultFileTransferListener());
    }

    private void assertCompleted(BtsDeviceStandIn device, Scenario scenario, Class<?> request) throws Exception {
        scenario.start();
        assertEquals("completed", events.next());
        assertEquals(1, sent(device, request).size());
    }

    @Test
    void recordTaskStartsProcessingAndIsCancelledWaitingForTheFileList() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Scenario task = record();
        task.start();
        assertEquals("processing", events.next());
        // FileListResponse cannot come from the wire: the wait ends only by the caller's stop
        task.stop();
        // A stop during that wait is reported through reportError as 2.
        assertEquals("error 2", events.next());
        // Only the CreateScenarioMessage had been sent before the stop.
        assertEquals(1, sent(device, CreateScenarioMessage.class).size());
    }

    @Test
    void recordTaskReportsRefusalErrorAndSnapshotRecords() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithFailure("CreateScenarioMessage", 17);
        // The failure code 17 is not passed on: the record task reports 5, and an error answer
        // below reports 6.
        record().start();
        assertEquals("error 5", events.next());
        device.answerWithError("CreateScenarioMessage");
        record().start();
        assertEquals("error 6", events.next());
        // The task is created before the switch and still reports records 0 without sending, so
        // the mode in force at start decides the path.
        Scenario snapshot = record();
        MasterControl.setSnapshotMode(true);
        snapshot.start();
        assertEquals("records 0", events.next());
        // The two CreateScenarioMessage requests come from the refused run and the error run; the
        // snapshot run sent none.
        assertEquals(2, sent(device, CreateScenarioMessage.class).size());
    }

    @Test
    void frequencyDifferenceIsSentAndReported() throws Exception {
        // Both difference overloads accept null for their other arguments and send the same
        // FrequencyDifferenceRequest.
        assertCompleted(Device.standIn(), Device.scenarios().createFrequencyDifference(callback, null, null),
                FrequencyDifferenceRequest.class);
        assertCompleted(Device.standIn(), Device.scenarios().createFrequencyDifferenceFull(callback, null, null, null),
                FrequencyDifferenceRequest.class);
    }

    @Test
    void frequencyQueryIsSentAndReported() throws Exception {
        assertCompleted(Device.standIn(), Device.scenarios().createFrequencyQueryTask(callback), QueryMessage.class);
    }

    @Test
    void alternativeFrequencyQueryIsSentAndReported() throws Exception {
        assertCompleted(Device.standIn(), Device.scenarios().createFrequencyAltTask(callback),
                FrequencyAltRequest.class);
    }

    @Test
    void frequencyIndexQueryIsSentAndReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        assertCompleted(device, Device.scenarios().createFrequencyIndexTask(callback, 5), FrequencyIndexRequest.class);
        // The index passed to the factory, 5, arrives as the request's index field.
        assertEquals(5, sent(device, FrequencyIndexRequest.class).get(0).get("index"));
    }

    @Test
    void frequencyInfoIsSentAndReported() throws Exception {
        assertCompleted(Device.standIn(), Device.scenarios().createFrequencyInfoTask(callback),
                FrequencyInfoMessage.class);
    }

    @Test
    void frequencyRequestsReportRefusalErrorAndSnapshotMode() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Unlike the record task, these tasks pass the failure code 17 through unchanged and
        // report an error answer as 68.
        device.answerWithFailure("FrequencyIndexRequest", 17);
        Device.scenarios().createFrequencyIndexTask(callback, 1).start();
        assertEquals("failed 17", events.next());
        device.answerWithError("FrequencyIndexRequest");
        Device.scenarios().createFrequencyIndexTask(callback, 1).start();
        assertEquals("failed 68", events.next());
        // The factory is fetched before snapshot mode is set, yet the task it creates afterwards
        // still reports 85.
        Scenario2 scenarios = Device.scenarios();
        MasterControl.setSnapshotMode(true);
        scenarios.createFrequencyIndexTask(callback, 1).start();
        assertEquals("failed 85", events.next());
        // Only the refused run and the error run sent an index request.
        assertEquals(2, sent(device, FrequencyIndexRequest.class).size());
    }
}
