/*
 * Callback with start and finish hooks and one per-file hook that takes a key and a File.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Receives the downloaded performance files of each notification.
 */
public interface PerformanceSource {

    void onStart();

    void onFile(String pmoidAndDn, File file);

    void onFinish();
}
