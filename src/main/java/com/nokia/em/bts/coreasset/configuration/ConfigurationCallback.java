package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationCallback
    extends Context
{ 
    /**
     * Callback method reporting the <code>progress</code> of a task.
     * 
     * @param message the task information.
     * @param progress the progress of the task.
     */
    public void update(TaskInfo message, int progress);
}
