package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's specification of a BTS test.
 */
public interface BtsTestSpec {
}
