/*
 * FileTaskSource whose methods all have empty bodies, so it can be passed wherever a listener is
 * required but no notifications are wanted. Subclasses can override only the callbacks they need.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * A {@link FileTaskSource} that ignores every call.
 */
public class NoOpFileTaskSource implements FileTaskSource {

    @Override
    public void notifyStatus(int status) {
    }

    @Override
    public void fileProcessed(String path) {
    }

    @Override
    public void fileTransferred(String path) {
    }

    @Override
    public void fileFailed(String errorMessage, String path) {
    }

    @Override
    public void fileFailed(String errorMessage, String path, int resultCode) {
    }

    @Override
    public void operationCompleted() {
    }
}
