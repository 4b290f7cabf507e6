/*
 * Implements listener interfaces with java.lang.reflect.Proxy, so that each call is recorded as
 * text, and adds two polling helpers. One reads the Events queue for an event with a given prefix;
 * the other scans the device's request log for a request containing a given text. Tests compare
 * the recorded text, such as "notifyError 37", with the method name and its arguments joined by
 * spaces.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.lang.reflect.Proxy;

import com.nokia.em.bts.coreasset.Device;

import standin.BtsDeviceStandIn;

/**
 * Test support: the caller's listener interfaces, implemented by recording each call as
 * "method arg1 arg2 ..." into a {@link Device.Events}, and waits on what was recorded.
 */
public final class Recorder {

    private Recorder() {
    }

    /**
     * @return an implementation of the interface that records every call
     */
    public static <T> T of(Class<T> type, Device.Events events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Object methods called on the proxy are answered here and not recorded, so
                    // comparing, hashing or printing a proxy adds no event. Returning null for
                    // hashCode would fail when unboxed to int.
                    if (method.getDeclaringClass() == Object.class) {
                        // equals is identity, hashCode is the identity hash, and toString returns
                        // the interface's simple name.
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : type.getSimpleName();
                    }
                    StringBuilder event = new StringBuilder(method.getName());
                    // Proxy passes null args for a method without parameters, which leaves only
                    // the name, as in "transferStarted".
                    for (Object arg : args == null ? new Object[0] : args) {
                        // append(Object) writes "null" for a null argument, so a null argument
                        // still shows up as a word.
                        event.append(' ').append(arg);
                    }
                    events.add(event);
                    // The recorded call returns null to its caller.
                    return null;
                }));
    }

    /**
     * @return the next event that starts with the prefix, skipping others, or null when
     *         none comes within ten seconds
     */
    public static String await(Device.Events events, String prefix) throws InterruptedException {
        // Each event that doesn't match is read and discarded, so it cannot be found by a later
        // call.
        for (String event = events.next(); event != null; event = events.next()) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        return null;
    }

    /**
     * @return the first request received since the stand-in's reset whose class name and
     *         field values contain the text, waiting up to five seconds for it, or null
     */
    public static BtsDeviceStandIn.Request awaitRequest(BtsDeviceStandIn device, String text)
            throws InterruptedException {
        // 500 passes with a 10 ms sleep between them give about five seconds, plus scanning time.
        for (int i = 0; i < 500; i++) {
            // The whole log is scanned again on each pass, and the first match in log order wins.
            for (BtsDeviceStandIn.Request request : device.getRequests()) {
                if (request.toString().contains(text)) {
                    return request;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }
}
