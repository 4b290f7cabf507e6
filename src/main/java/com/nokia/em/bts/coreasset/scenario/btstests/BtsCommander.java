package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the progress and the results of a BTS test scenario.
 */
public interface BtsCommander {

    /**
     * Reports the status of the named scenario of a BTS.
     */
    void setBtsStatus(String scenarioName, int btsIndex, int status);

    /**
     * Reports the status of a BTS.
     */
    void setStatus(int btsIndex, int status);

    /**
     * Reports a result code.
     */
    void setResult(int code);

    /**
     * Reports the progress in percent.
     */
    void setProgress(int progress);

    /**
     * Reports the name of the scenario.
     */
    void setScenarioName(String scenarioName);

    /**
     * Reports the state of the scenario.
     */
    void setScenarioState(int state);

    /**
     * Reports the received result file.
     */
    void setResultFile(File file);

    /**
     * Reports that the scenario has started.
     */
    void scenarioStarted();
}
