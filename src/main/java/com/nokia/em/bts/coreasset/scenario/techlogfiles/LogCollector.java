package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * Collector of the tech-log files of a scenario, implemented by the caller.
 */
public interface LogCollector {

    /**
     * Receives one collected (and unpacked) tech-log file.
     *
     * @param label the label of the collection
     * @param file the file
     */
    void collect(String label, File file);
}
