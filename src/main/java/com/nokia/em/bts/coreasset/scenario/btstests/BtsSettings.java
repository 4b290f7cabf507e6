package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the measurement values and the results of a BTS test scenario.
 */
public interface BtsSettings {

    /**
     * Reports that a BTS has no parameters.
     */
    void handle(int btsId);

    /**
     * Reports the parameters of a BTS.
     */
    void handle(int btsId, int index, float primaryRatio, float secondaryRatio, boolean flag,
            long timeoutA, long timeoutB, long limitA, long limitB, long limitC);

    /**
     * Clears the parameters of a BTS.
     */
    void clear(int btsId);

    /**
     * Reports the gain parameters of a BTS.
     */
    void handle(int btsId, float primaryRatio, float gain, boolean flag, long timeoutA,
            long timeoutB, int countA, int countB);

    /**
     * Reports a measurement of a period.
     */
    void handle(String name, int btsId, float scale, long periodMs, long sizeBytes, long startTime,
            long endTime);

    /**
     * Reports a capacity measurement.
     */
    void handle(String name, int btsId, long offset, long length, long capacity, long limit,
            float weight, float ratio);

    /**
     * Reports a status code.
     */
    void reportStatus(int status);

    /**
     * Reports that the scenario has started.
     */
    void reportStarted();

    /**
     * Reports the received file.
     */
    void reportFile(File file);
}
