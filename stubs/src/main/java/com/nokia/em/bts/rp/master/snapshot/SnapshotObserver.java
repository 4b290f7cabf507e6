/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.snapshot.SnapshotObserver: a part that saves its state into a snapshot. */
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.request.SnapshotSaveRequest;

import java.util.Collection;

/**
 * A part that saves its state into a snapshot folder when asked, reporting to a {@link SnapshotManager}.
 */
public interface SnapshotObserver {

    /** Returns the ids of the tasks that saving will report. */
    Collection getSavingTasks(SnapshotSaveRequest request);

    /** Saves into the folder at the path, reporting to the manager. */
    void save(String path, SnapshotSaveRequest request, SnapshotManager manager);

    /** Cancels saving. */
    void cancel(SnapshotManager manager);

    int getSavingPriority();

    boolean isLocalisationRequired();

    void stopProcess(int code);
}
