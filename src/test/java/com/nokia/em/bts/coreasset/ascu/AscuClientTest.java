/*
 * Exercises the XML-RPC alarm client against an AscuStandIn that is started fresh for each test. A
 * dynamic proxy turns every listener callback into a text such as "setTiltError [-1, -5]" and
 * queues it for the test to read. Tests that need a working RPC link set the client's rpcClient
 * directly through connect(). The other tests check how connecting and the callback servers end.
 * After each test, polling, the client and the unit are stopped in that order.
 */
package com.nokia.em.bts.coreasset.ascu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Device;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.AscuStandIn;

class AscuClientTest {

    private final Device.Events events = new Device.Events();

    /** Records each call as its name and arguments. */
    private final AlarmListener listener = (AlarmListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AlarmListener.class}, (proxy, method, args) -> {
                // Object methods are answered here without being recorded, so the client can
                // compare, hash or print the listener: equals is identity, hashCode is 0 and
                // toString is "listener".
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? 0 : "listener";
                }
                // For a method with no arguments, args is null and the text ends in "null".
                events.add(method.getName() + " " + Arrays.toString(args));
                return null;
            });

    private AscuStandIn unit;

    private XmlRpcAlarmClient client;

    @BeforeEach
    void startUnit() {
        unit = new AscuStandIn(0);
        unit.start();
        client = (XmlRpcAlarmClient) CoreAssetFactory.createAscu();
        client.setHost("localhost");
        client.setPortWhenStopped(String.valueOf(unit.getPort()));
        client.addListener(listener);
    }

    @AfterEach
    void stopUnit() {
        client.stopPolling();
        client.stop();
        unit.shutdown();
    }

    private static int freePort() throws IOException {
        // The socket is closed on return, so the port is free for the client to bind next.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Whether the port is free within five seconds (a stopped callback server ends its wait to accept). */
    private static boolean released(int port) throws InterruptedException {
        // Fifty tries 100 ms apart give the five-second limit. Binding succeeds once the stopped
        // server has let go of the port.
        for (int i = 0; i < 50; i++) {
            try (ServerSocket socket = new ServerSocket(port)) {
                return true;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        return false;
    }

    /** The answer of the client's callback server to an alarm on the given port. */
    private Object raiseAlarm(int port) throws Exception {
        Hashtable<String, Object> alarm = new Hashtable<String, Object>();
        alarm.put("", "3");
        // The alarm is sent as a one-element parameter vector holding one table, and the answer of
        // the client's server is returned unchanged.
        return unit.callClient("http://localhost:" + port + "/", new Vector<Object>(Arrays.asList(alarm)));
    }

    @Test
    void connectingStopsAtTheHiddenUrlScheme() throws Exception {
        client.start2();
        String event = events.next();
        assertTrue(event.startsWith("connectionFailed [-1, java.net.MalformedURLException: no protocol: ://localhost:"),
                event);
        // Connecting fails before any request is made, so the unit records no calls and the status
        // reads -2.
        assertTrue(unit.getCalls().isEmpty());
        assertEquals(-2, client.getStatusCode());
    }

    @Test
    void alarmCallbacksArriveAndStopOnTheHiddenKeys() throws Exception {
        int port = freePort();
        client.startListening(port, listener);
        // the alarm's keys are hidden texts: the client answers with the failure and raises none
        assertTrue(raiseAlarm(port).toString().startsWith("java.lang.ClassCastException"));
        // The first server must release its port before startServer is tried on a second port.
        client.stop();
        assertTrue(released(port));

        int sessionPort = freePort();
        client.startServer(sessionPort);
        assertTrue(raiseAlarm(sessionPort).toString().startsWith("java.lang.ClassCastException"));
        assertNull(events.next(200));
    }

    /** The client as the connect step would leave it, were its URL scheme not a hidden text. */
    private void connect() throws Exception {
        // Assigning the field directly skips start2(), so no connectionFailed event is queued.
        client.rpcClient = new XmlRpcClient("http://localhost:" + unit.getPort() + "/");
    }

    @Test
    void valuesAreReadAndSetWithTheirCallbacks() throws Exception {
        connect();
        assertEquals(0, client.getStatusCode());
        // setValue returns the value it was given; the tilt outcome arrives separately as a
        // callback.
        assertEquals(-0.5f, client.setValue("tilt", -0.5f));
        assertEquals("setTiltError [-1, -5]", events.next());
        assertEquals(-0.5f, client.fetchValue("tilt"));
        client.subscribe("site");
        assertEquals("responseReceived [-1, -5]", events.next());

        // Once the unit answers with an XmlRpcException, the status read changes from 0 to -2.
        unit.setReply("", new XmlRpcException(7, "busy"));
        assertEquals(-2, client.getStatusCode());
    }

    @Test
    void refusedTiltGivenAsNumberIsReportedAsError() throws Exception {
        connect();
        unit.setReply("Hashtable", -3);
        // The value is returned even though the unit answered -3, which reaches the listener as
        // the second argument.
        assertEquals(1.5f, client.setValue("tilt", 1.5f));
        assertEquals("setTiltError [-1, -3]", events.next());
    }

    @Test
    void pollingReportsEachAnswerUntilStopped() throws Exception {
        connect();
        client.startPolling("50");
        assertEquals("responseReceived [-1, 0]", events.next());
        assertEquals("responseReceived [-1, 0]", events.next());
        unit.setReply("", new XmlRpcException(7, "busy"));
        String event;
        // Polls already queued before the error can still arrive, so responseReceived events are
        // skipped until the first other event.
        do {
            event = events.next();
        } while (event.startsWith("responseReceived"));
        assertTrue(event.startsWith("commError [7, "), event);
        client.stopPolling();
        // The pause lets a poll that was in flight at the stop finish before the queue is drained.
        Thread.sleep(100);
        while (events.next(0) != null) {
            // drops what was polled before the stop
        }
        assertNull(events.next(200));
    }
}
