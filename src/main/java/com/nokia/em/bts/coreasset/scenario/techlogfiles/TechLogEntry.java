/*
 * Immutable entry of a tech-log request; TechLogTask makes one per timeMap key and sends the list
 * in its ScenarioStartRequest.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech-log entry requested from the BTS: its id, its duration and the
 * name of the scenario.
 */
public class TechLogEntry {

    private final long id;

    private final long duration;

    private final String name;

    public TechLogEntry(long id, long duration, String name) {
        this.id = id;
        this.duration = duration;
        this.name = name;
    }
}
