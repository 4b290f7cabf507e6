/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.snapshot.SnapshotHandler: the caller's handler of snapshots. */
package com.nokia.em.bts.rp.master.snapshot;

/**
 * A handler of snapshots, registered with {@link com.nokia.em.bts.rp.master.MasterControl}.
 */
public interface SnapshotHandler {
}
