package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import java.util.Collections;
import java.util.List;

/**
 * Runs an RF test with one or more entries.
 */
public class RfTestTask implements Scenario {

    BtsConnection connection;
    private RfTestSpec spec;
    private RfTestSpec.RfTestKind kind;
    private List<RfTestEntry> entries;

    public RfTestTask(BtsConnection connection, RfTestSpec spec, RfTestSpec.RfTestKind kind,
            List<RfTestEntry> entries) {
        this.connection = connection;
        this.spec = spec;
        this.kind = kind;
        this.entries = entries;
    }

    public RfTestTask(BtsConnection connection, RfTestSpec spec, RfTestSpec.RfTestKind kind,
            RfTestEntry entry) {
        this(connection, spec, kind, Collections.singletonList(entry));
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
