package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.MasterControl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import standin.BtsDeviceStandIn;

class BackhaulParamsTest {

    private final Device.Events events = new Device.Events();

    private final AcNonOpSource source = new AcNonOpSource() {
        public void getParamsCompleted(AcNonOpBackhaulConfig params) {
            events.add("got " + params.getParams());
        }

        public void getParamsFailed(int errorCode) {
            events.add("get failed " + errorCode);
        }

        public void setParamsCompleted(AcNonOpBackhaulConfig params) {
            events.add("set " + params.getPrimaryIomsIpAddress());
        }

        public void setParamsFailed(int errorCode) {
            events.add("set failed " + errorCode);
        }
    };

    /**
     * One parameter, the primary IOMS address, shared by every set scenario below.
     */
    private final AcNonOpBackhaulConfig config = new AcNonOpBackhaulConfig(
            Map.of(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS, "10.0.0.1"));

    /** The fields of the requests of the given class that the stand-in received, in order. */
    private static List<Map<String, Object>> sent(BtsDeviceStandIn device, Class<?> request) {
        // Records accumulate until Device.standIn() resets them, so counts taken later in a test
        // include earlier sends.
        return device.getRequests().stream().filter(r -> r.getClassName().equals(request.getName()))
                .map(BtsDeviceStandIn.Request::getFields).collect(Collectors.toList());
    }

    @Test
    void getEndsInItsUnexpectedReplyBranch() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createAcNonOpTask(source, true).start();
        // BackhaulParamsMessage cannot come from the wire; the stand-in's ResultMessage is unexpected
        assertEquals("get failed 28", events.next());
        assertEquals(1, sent(device, GetBackhaulParamsRequest.class).size());
    }

    @Test
    void getRetriesOnErrorOnlyWhenAsked() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        device.answerWithError("GetBackhaulParamsRequest");
        // createAcNonOpTask with true yields a RetryingScenario; the short delay keeps the retries
        // quick.
        RetryingScenario retrying = (RetryingScenario) Device.scenarios().createAcNonOpTask(source, true);
        retrying.setRetryDelay(1);
        retrying.start();
        assertEquals("get failed 68", events.next());
        // Four sends in all before the failure is reported: the first send and three retries.
        assertEquals(4, sent(device, GetBackhaulParamsRequest.class).size());

        Device.scenarios().createAcNonOpTask(source, false).start();
        assertEquals("get failed 68", events.next());
        // Without retrying, only one more send is made, so the count goes from 4 to 5.
        assertEquals(5, sent(device, GetBackhaulParamsRequest.class).size());
    }

    @Test
    void setIsSentAndItsResultReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createAcNonOpParamsTask(source, config).start();
        assertEquals("set 10.0.0.1", events.next());
        // The request's fields carry the address from config.
        assertTrue(sent(device, SetBackhaulParamsRequest.class).get(0).toString().contains("10.0.0.1"));

        device.answerWithFailure("SetBackhaulParamsRequest", 17);
        Device.scenarios().createAcNonOpParamsTask(source, config).start();
        // A refusal passes its code through; an error answer reports 68.
        assertEquals("set failed 17", events.next());
        device.answerWithError("SetBackhaulParamsRequest");
        Device.scenarios().createAcNonOpParamsTask(source, config).start();
        assertEquals("set failed 68", events.next());
    }

    @Test
    void creatingTheScenariosLeavesTheSharedFlagAndCounter() throws Exception {
        Scenario2 scenarios = Device.scenarios();
        // callDepth and swapped are static, so the old depth is saved and both values are restored
        // in finally for the other tests.
        int depth = CoreAssetFactory.callDepth;
        CoreAssetFactory.callDepth = 1;
        try {
            scenarios.createAcNonOpParamsTask(source, config);
            assertFalse(AcNonOpBackhaulConfig.swapped);
            scenarios.createAcNonOpTask(source, true);
            assertEquals(1, CoreAssetFactory.callDepth);
        } finally {
            CoreAssetFactory.callDepth = depth;
            AcNonOpBackhaulConfig.swapped = false;
        }
    }

    @Test
    void snapshotModeSendsNothingAndReports85() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        // Both scenarios are made before snapshot mode is turned on, so the mode is checked when
        // they start.
        Scenario get = Device.scenarios().createAcNonOpTask(source, true);
        Scenario set = Device.scenarios().createAcNonOpParamsTask(source, config);
        MasterControl.setSnapshotMode(true);
        get.start();
        assertEquals("get failed 85", events.next());
        set.start();
        assertEquals("set failed 85", events.next());
        assertTrue(sent(device, GetBackhaulParamsRequest.class).isEmpty());
        assertTrue(sent(device, SetBackhaulParamsRequest.class).isEmpty());
    }

    @Test
    void configReadsItsXmlFormAndEqualsItsMapForm() throws Exception {
        String xml = "<params><primaryIomsIpAddress>10.0.0.1</primaryIomsIpAddress><other>x</other>"
                + "<caSubjectName/><cmpServerPort>8080</cmpServerPort></params>";
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        // Child elements are read by name. The empty caSubjectName reads as "", and neither it nor
        // the unknown element adds a map entry, as the equality with the two-entry map below
        // shows.
        AcNonOpBackhaulConfig fromXml = new AcNonOpBackhaulConfig(root);
        assertEquals("10.0.0.1", fromXml.getPrimaryIomsIpAddress());
        assertEquals("8080", fromXml.getCmpServerPort());
        assertEquals("", fromXml.getCaSubjectName());

        Map<BackhaulParam, String> map = new EnumMap<BackhaulParam, String>(BackhaulParam.class);
        map.put(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS, "10.0.0.1");
        map.put(BackhaulParam.CMP_SERVER_PORT, "8080");
        AcNonOpBackhaulConfig fromMap = new AcNonOpBackhaulConfig(map);
        assertEquals(map, fromXml.getParams());
        // equals and hashCode agree between the XML form and the map form of the same values.
        assertEquals(fromMap, fromXml);
        assertEquals(fromMap.hashCode(), fromXml.hashCode());

        for (String text : new String[] {fromMap.toXml(), fromMap.toXmlAlt()}) {
            // Both writers put each element name before its value and keep the address before the
            // port.
            assertTrue(text.indexOf("primaryIomsIpAddress") < text.indexOf("10.0.0.1"));
            assertTrue(text.indexOf("10.0.0.1") < text.indexOf("8080"));
        }
    }
}
