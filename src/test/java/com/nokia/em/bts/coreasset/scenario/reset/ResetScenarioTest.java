package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nokia.em.bts.coreasset.Device;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;

import org.junit.jupiter.api.Test;

import standin.BtsDeviceStandIn;

class ResetScenarioTest {

    private final Device.Events events = new Device.Events();

    private final BtsTestGroupSpec listener = new BtsTestGroupSpec() {
        public void reportStatus(int status) {
            events.add("status " + status);
        }

        public void reportSuccess() {
            events.add("success");
        }

        public void reportFailure(int code) {
            events.add("failure " + code);
        }

        public void reportError(int code) {
            events.add("error " + code);
        }
    };

    @Test
    void resetIsSentAndItsOutcomeReported() throws Exception {
        BtsDeviceStandIn device = Device.standIn();
        Device.scenarios().createResetTask(listener).start();
        assertEquals("success", events.next());
        assertEquals(ResetMessage.class.getName(), device.getRequests().get(0).getClassName());

        device.answerWithFailure("ResetMessage", 17);
        Device.scenarios().createResetTask(listener).start();
        assertEquals("failure 17", events.next());
    }
}
