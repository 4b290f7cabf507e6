package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Tech-log task of a {@link TechLogTarget}, also the worker of
 * {@link TechLogFilesScenario}. Its work is written with the tech-log issue.
 */
public class TechLogTask implements Scenario {

    private BtsConnection connection;

    private TechLogTarget techLogTarget;

    private String name;

    private int size;

    private Map<Long, Long> timeMap;

    private List<TechLogEntry> entries;

    private MessageTarget target = MessageTarget.BTS;

    private TechLogFilesScenario scenario;

    private LinkedList tasks;

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget) {
        this.connection = connection;
        this.techLogTarget = techLogTarget;
    }

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, String name, MessageTarget target) {
        this(connection, techLogTarget);
        this.name = name;
        this.target = target;
    }

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, String name, int size,
            Map<Long, Long> timeMap, MessageTarget target) {
        this(connection, techLogTarget, name, target);
        this.size = size;
        this.timeMap = timeMap;
    }

    public TechLogTask(BtsConnection connection, TechLogTarget techLogTarget, int size, List<TechLogEntry> entries,
            MessageTarget target) {
        this(connection, techLogTarget);
        this.size = size;
        this.entries = entries;
        this.target = target;
    }

    public TechLogTask(TechLogFilesScenario scenario, LinkedList tasks) {
        this.scenario = scenario;
        this.tasks = tasks;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean stop() {
        return true;
    }
}
