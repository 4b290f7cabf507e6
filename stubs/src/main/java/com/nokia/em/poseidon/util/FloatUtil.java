/* Replacement for the outside framework class com.nokia.em.poseidon.util.FloatUtil: float comparison. */
package com.nokia.em.poseidon.util;

/**
 * Float helpers.
 */
public final class FloatUtil {

    private FloatUtil() {
    }

    /** Returns whether the two values differ by less than 0.000001. */
    public static boolean isEqual(float a, double b) {
        return Math.abs(a - b) < 0.000001;
    }
}
