/*
 * Single-method callback: restart, with no arguments and no result.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * The performance collector of the caller, restarted for new file lists.
 */
public interface PerformanceRequest {

    void restart();
}
