/*
 * Receives the outcome of a per-file tech-log request: codes, and the lists of files returned, not
 * acknowledged or failed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Callback of the per-file tech-log request ({@link TechLogScenario}).
 */
public interface TechLogListSource {

    void reportSuccess(int code);

    void reportResult(int code);

    void reportFiles(List<TechLogItem> files);

    void reportNotAcked(List<TechLogItem> files);

    void reportFailed(List<TechLogItem> files);
}
