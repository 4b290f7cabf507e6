/*
 * Lets a caller pass a Callback without reacting to paramsReceived, because its body is empty.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * A {@link Callback} that ignores the parameters.
 */
public class DefaultCallback implements Callback {

    @Override
    public void paramsReceived(int params) {
    }
}
