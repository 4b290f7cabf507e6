/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.FileListMessage2: a list of file entries, sent to offer a file and received as a part of the device's file list. */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * A list of file entries. Sent to the device to offer it a file to fetch; received from it
 * as one part of its file list (status 36 or -1 = ok), the last part flagged.
 */
public class FileListMessage2 extends BtsMessage {

    private List<FileEntry> files = new ArrayList<FileEntry>();

    private int scenarioCode;

    private int presetCode = -1;

    private long checksum;

    private int status;

    private boolean last;

    public FileListMessage2(int transactionId, FileEntry entry, int scenarioCode, int presetCode) {
        super(transactionId);
        this.files.add(entry);
        this.scenarioCode = scenarioCode;
        this.presetCode = presetCode;
    }

    public FileListMessage2(int transactionId, FileEntry entry, int scenarioCode, long checksum, MessageTarget target) {
        this(transactionId, entry, scenarioCode, target);
        this.checksum = checksum;
    }

    public FileListMessage2(int transactionId, FileEntry entry, int scenarioCode, MessageTarget target) {
        super(transactionId, target);
        this.files.add(entry);
        this.scenarioCode = scenarioCode;
    }

    public FileListMessage2(int transactionId, List<FileEntry> files, int status, boolean last) {
        super(transactionId);
        this.files = files;
        this.status = status;
        this.last = last;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public List<FileEntry> getItems() {
        return files;
    }

    public List<FileEntry> getFileEntries() {
        return files;
    }

    public int getResultCode() {
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isLastPart() {
        return last;
    }
}
