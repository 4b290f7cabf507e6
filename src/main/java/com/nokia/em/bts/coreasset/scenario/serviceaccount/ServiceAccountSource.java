/*
 * Callback told the outcome of a ServiceAccountTask: either completion, or failure with an error
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Callback of the {@link ServiceAccountTask}.
 */
public interface ServiceAccountSource {

    void completed();

    void failed(int errorCode);
}
