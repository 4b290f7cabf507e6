/*
 * Immutable holder for one item of an RF test entry: two texts, a number and an untyped value, all
 * set once in the constructor and read through getters.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * One item of an RF test entry (-1 for a number that is not given, null for
 * a value that is not given).
 */
public class TestItem {

    private final String firstText;

    private final String secondText;

    private final int number;

    /**
     * Typed as Object, so a reader has to test its runtime type before using it.
     */
    private final Object value;

    public TestItem(String firstText, String secondText, int number, Object value) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.number = number;
        this.value = value;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public int getNumber() {
        return number;
    }

    public Object getValue() {
        return value;
    }
}
