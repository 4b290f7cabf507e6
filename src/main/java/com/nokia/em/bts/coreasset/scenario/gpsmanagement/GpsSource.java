package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS configuration scenario ({@link GpsConfigScenario}).
 */
public interface GpsSource
{
    /**
     * Called when the BTS has accepted the configuration.
     */
    void onSuccess();

    /**
     * Called when the configuration failed.
     *
     * @param code the result code
     */
    void onResult( int code );
}
