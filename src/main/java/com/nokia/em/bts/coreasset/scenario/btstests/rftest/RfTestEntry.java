/*
 * Immutable holder for one RF test entry, set once in the constructor and read through getters.
 * The items list is stored as passed and is not copied, so later changes to that list show through
 * getItems.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * One entry of an RF test: its items, its name and its optional values
 * (-1 for a number or fraction that is not given).
 */
public class RfTestEntry {

    private final List<TestItem> items;

    private final String name;

    private final int number;

    private final float fraction;

    private final String text;

    public RfTestEntry(List<TestItem> items, String name, int number, float fraction, String text) {
        this.items = items;
        this.name = name;
        this.number = number;
        this.fraction = fraction;
        this.text = text;
    }

    public List<TestItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public float getFraction() {
        return fraction;
    }

    public String getText() {
        return text;
    }
}
