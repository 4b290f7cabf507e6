/*
 * Receives configuration events: an asset change, the result code of a unit synchronisation, a
 * refresh, and state transitions given as old and new state numbers.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener of a configuration asset.
 */
public interface ConfigListener extends EventListener {

    /**
     * The asset has changed.
     */
    void onChanged(Asset asset);

    /**
     * A unit synchronisation ended with the given code.
     */
    void onChanged(int code);

    /**
     * The asset has been refreshed.
     */
    void onRefresh();

    void onChange(int oldState, int newState);

    void onUpdate(int oldState, int newState);
}
