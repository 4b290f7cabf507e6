package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Callback of the {@link ServiceAccountTask}.
 */
public interface ServiceAccountSource {
}
