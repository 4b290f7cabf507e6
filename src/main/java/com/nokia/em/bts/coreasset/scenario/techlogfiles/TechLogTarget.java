package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Receiver of the outcome of a tech-log task, implemented by the caller.
 */
public interface TechLogTarget {

    /**
     * Receives the result code of the task.
     *
     * @param code the result code
     */
    void reportResult(int code);
}
