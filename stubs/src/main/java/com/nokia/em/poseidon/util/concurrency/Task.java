/* Replacement for the outside framework class com.nokia.em.poseidon.util.concurrency.Task: a runnable unit of work. */
package com.nokia.em.poseidon.util.concurrency;

/**
 * A unit of work; subclasses implement {@link #run()}.
 */
public abstract class Task implements Runnable {
}
