/* Replacement for the outside framework class com.nokia.em.poseidon.util.NumberUtil: number checks. */
package com.nokia.em.poseidon.util;

/**
 * Number helpers.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** Returns whether the text is a decimal number. */
    public static boolean isNumeric(String text) {
        if (text == null) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
