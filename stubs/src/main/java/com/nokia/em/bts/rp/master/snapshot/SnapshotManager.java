/* Replacement for the outside framework interface com.nokia.em.bts.rp.master.snapshot.SnapshotManager: receives the progress of snapshot saving. */
package com.nokia.em.bts.rp.master.snapshot;

/**
 * Receives the progress of the {@link SnapshotObserver}s saving a snapshot: the state of each task
 * (by id) and the end of each observer's saving.
 */
public interface SnapshotManager {

    void startTask(String taskId, int state, int period, boolean localised);

    void reportProgress(String taskId, int state, int period, boolean localised);

    void setTaskState(String taskId, int state, boolean localised);

    void reportStatus(String taskId, int state, boolean localised);

    void reportTask(String taskId, int state, boolean localised);

    void finishTask(SnapshotObserver observer);

    void taskFinished(SnapshotObserver observer);

    void taskCompleted(SnapshotObserver observer);

    void savingFinished(SnapshotObserver observer);

    void taskCancelled(SnapshotObserver observer);

    void removeTask(SnapshotObserver observer);

    void removeObserver(SnapshotObserver observer);
}
