package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS query scenario ({@link GpsQueryScenario}).
 */
public interface GpsLocation
{
    /**
     * Called when the query succeeded.
     */
    void onSuccess();

    /**
     * Called when the query failed.
     *
     * @param code the result code
     */
    void onResult( int code );
}
