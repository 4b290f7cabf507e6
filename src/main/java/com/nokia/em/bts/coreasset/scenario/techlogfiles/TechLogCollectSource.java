/*
 * Supplies the messenger, the log collector, the names, the label, the pending file names and the
 * ready flag of one collection.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Settings and receivers of a tech-log collection ({@link TechLogFileScenario}).
 */
public interface TechLogCollectSource {

    Messenger getMessenger();

    LogCollector getHandler();

    String getName();

    String getLabel();

    List<String> getPendingNames();

    boolean getReady();
}
