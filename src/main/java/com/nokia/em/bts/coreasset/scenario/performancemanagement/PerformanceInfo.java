package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Selects and prepares the performance files that the
 * {@link PerformanceNotificationHandler} downloads.
 */
public interface PerformanceInfo {

    /**
     * @param fileName the name of a reported performance file
     * @return true if the file is to be downloaded
     */
    boolean accept(String fileName);

    /**
     * @param file a downloaded performance file
     * @return the file to hand on, or null to drop it
     */
    File process(File file);
}
