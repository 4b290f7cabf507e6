/*
 * Builds java.lang.reflect.Proxy recorders for listener interfaces, and polls a BtsDeviceStandIn
 * until enough requests have arrived. Tests hand their Device.Events queue to of and read the
 * recorded strings back in call order. requests lets them wait for messages that are sent after
 * start has returned.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.Device;

import java.lang.reflect.Proxy;
import java.util.List;

import standin.BtsDeviceStandIn;

/**
 * Test support: a listener of any of the caller's interfaces that records each call as its
 * method name and arguments, and a wait for the stand-in's requests.
 */
public final class Recorder {

    /**
     * Private, because the class holds only static helpers.
     */
    private Recorder() {
    }

    /**
     * @return a listener that records each call into the events, e.g. "setResult 28"
     */
    public static <T> T of(Class<T> type, Device.Events events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    // Object methods are answered rather than recorded: equals compares identity,
                    // hashCode is the identity hash and toString gives the interface's simple
                    // name.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : type.getSimpleName();
                    }
                    // Each argument is appended after one space, in the String.valueOf form. A
                    // null therefore prints "null", an empty text leaves two spaces in a row, and
                    // a call with no arguments (args null) records only the method name.
                    StringBuilder event = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        event.append(' ').append(arg);
                    }
                    events.add(event);
                    // Every recorded call returns null, so recorded interfaces need void or
                    // reference return types; a primitive return type would fail when the null is
                    // unboxed.
                    return null;
                }));
    }

    /**
     * @return the stand-in's requests once there are at least the given number (ten seconds at most)
     */
    public static List<BtsDeviceStandIn.Request> requests(BtsDeviceStandIn device, int count)
            throws InterruptedException {
        // Polls every 10 ms for at most 1000 rounds, about ten seconds. If the count is not
        // reached, the shorter list is returned, and a caller's index access then throws.
        for (int i = 0; i < 1000 && device.getRequests().size() < count; i++) {
            Thread.sleep(10);
        }
        return device.getRequests();
    }
}
