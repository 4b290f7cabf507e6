/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.BtsIdResponse: the device's id and the files it offers. */
package com.nokia.em.bts.rp.master.message;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * The reply to a {@link BtsInfoRequest}: the id of the base station and the files it offers.
 */
public class BtsIdResponse extends BtsMessage {

    private int btsId;

    private List<FileEntry> files;

    public BtsIdResponse(int transactionId, int btsId, List<FileEntry> files) {
        super(transactionId);
        this.btsId = btsId;
        this.files = files;
    }

    public int getBtsId() {
        return btsId;
    }

    public List<FileEntry> getFileEntries() {
        return files;
    }

    public List<FileEntry> getFiles() {
        return files;
    }
}
