package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Options of the {@link ServiceAccountTask}.
 */
public class ServiceAccountOptions {
}
