/*
 * A TechLogScenario given a new empty ArrayList of items, so it names no files; each instance gets
 * its own list, never one shared with another task.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Tech-log request of a {@link TechLogListSource} that names no files: a
 * {@link TechLogScenario} on an empty list.
 */
public class TechLogSimpleTask extends TechLogScenario {

    public TechLogSimpleTask(BtsConnection connection, TechLogListSource source, MessageTarget target) {
        super(connection, source, new ArrayList<TechLogItem>(), target);
    }
}
