/*
 * Callback that receives the parameters the BTS reports when a software upload ends.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the parameters that the BTS reports at the end of a software
 * upload ({@link FileTransferScenario}).
 */
public interface Callback {

    void paramsReceived(int params);
}
