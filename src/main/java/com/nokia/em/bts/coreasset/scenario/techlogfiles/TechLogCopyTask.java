package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Tech-log copy task of a {@link TechLogTarget}. Its work is written with
 * the tech-log issue.
 */
public class TechLogCopyTask extends TechLogScenario2 {

    private TechLogTarget techLogTarget;

    public TechLogCopyTask(BtsConnection connection, TechLogTarget techLogTarget, String name,
            MessageTarget target) {
        super(connection, name);
        this.techLogTarget = techLogTarget;
        this.target = target;
    }

    public TechLogCopyTask(BtsConnection connection, TechLogTarget techLogTarget, MessageTarget target,
            String name, List<Integer> ids) {
        this(connection, techLogTarget, name, target);
        this.ids = ids;
    }

    @Override
    public void start() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Object execute() {
        throw new UnsupportedOperationException();
    }
}
