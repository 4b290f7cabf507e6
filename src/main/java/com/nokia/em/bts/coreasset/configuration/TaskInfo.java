package com.nokia.em.bts.coreasset.configuration;

/**
 * The information of a task reported to a {@link ConfigurationCallback}.
 */
public interface TaskInfo {
}
