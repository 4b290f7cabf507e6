/*
 * Immutable ScenarioEntry whose name, type, mode and code are fixed in the constructor and
 * returned unchanged by the getters. No value is checked, so nulls pass straight through.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A cabinet test entry read from the BTS's XML.
 */
public class ParsedEntry implements ScenarioEntry {

    private final String name;

    private final String type;

    private final String mode;

    private final int code;

    public ParsedEntry(String name, String type, String mode, int code) {
        this.name = name;
        this.type = type;
        this.mode = mode;
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public int getCode() {
        return code;
    }
}
