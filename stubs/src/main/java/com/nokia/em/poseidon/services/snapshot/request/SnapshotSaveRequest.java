/* Replacement for the outside framework class com.nokia.em.poseidon.services.snapshot.request.SnapshotSaveRequest: what a snapshot saving is asked to save. */
package com.nokia.em.poseidon.services.snapshot.request;

/**
 * What a snapshot saving is asked to save; compared by identity.
 */
public class SnapshotSaveRequest {
    /** Save the data that is already available, without fetching more. */
    public static final SnapshotSaveRequest AVAILABLE_DATA = new SnapshotSaveRequest();
}
