package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Collector of the tech-log files of a scenario, implemented by the caller.
 */
public interface LogCollector {
}
