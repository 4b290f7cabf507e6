/*
 * Read-only view of one cabinet test: its name, type, mode and integer code.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * One test of a cabinet test.
 */
public interface ScenarioEntry {

    String getName();

    String getType();

    String getMode();

    int getCode();
}
