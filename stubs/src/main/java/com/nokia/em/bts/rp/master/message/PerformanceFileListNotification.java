/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.PerformanceFileListNotification: the device's announcement of new performance files. */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * A notification listing performance files ready for download; the receiver acknowledges
 * it with a {@link FileListMessage} under the notification's counter.
 */
public class PerformanceFileListNotification extends BtsMessage {

    private FileEntry[] fileEntries;

    private int counter;

    public PerformanceFileListNotification(int transactionId, FileEntry[] fileEntries, int counter) {
        super(transactionId);
        this.fileEntries = fileEntries;
        this.counter = counter;
    }

    public FileEntry[] getFileEntries() {
        return fileEntries;
    }

    public int getCounter() {
        return counter;
    }
}
