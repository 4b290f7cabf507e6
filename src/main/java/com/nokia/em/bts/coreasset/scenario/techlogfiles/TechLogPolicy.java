/*
 * Receives the recording state as a status and as detail, given either as a code or as a list of
 * files.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the state of the tech-log recording ({@link TechLogFileScenario2}).
 */
public interface TechLogPolicy {

    void setStatus(int status);

    void setStatusDetail(int detail);

    void setStatusDetail(List<TechLogFile> files);
}
