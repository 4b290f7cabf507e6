/* Replacement for the outside framework class com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl: the connection used in snapshot mode, which sends nothing. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * A connection that never connects: it sends nothing and receives nothing.
 */
public class SnapshotBTSConnectionImpl extends BTSConnectionImpl {

    public SnapshotBTSConnectionImpl(TimeZoneListener timeZoneListener) {
        super(timeZoneListener, false);
    }

    /**
     * Does not connect.
     */
    @Override
    public void start() {
    }
}
