package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Listener of the remote self test task ({@link RemoteSelfTestTask}).
 */
public interface RemoteSelfTestSource extends RemoteSelfTestNamedSource {
}
