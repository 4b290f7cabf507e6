/*
 * Default PerformanceInfo: accept returns true for any name, even null, and process returns the
 * same File it was given.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Accepts every performance file and hands it on unchanged.
 */
public class DefaultPerformanceInfo implements PerformanceInfo {

    @Override
    public boolean accept(String fileName) {
        return true;
    }

    @Override
    public File process(File file) {
        return file;
    }
}
