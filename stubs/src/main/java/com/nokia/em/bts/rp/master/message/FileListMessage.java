/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.FileListMessage: a list of file names, sent as acknowledgement and received as an upload result. */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of file names. Sent to the device to acknowledge files; received from it as the
 * result of an upload (result code 36 = ok).
 */
public class FileListMessage extends BtsMessage {

    private List<String> files;

    private int btsId;

    private int resultCode;

    private int detailCode;

    private String detailText;

    public FileListMessage(int transactionId, String[] files) {
        this(transactionId, new ArrayList<String>(Arrays.asList(files)));
    }

    public FileListMessage(int transactionId, List<String> files) {
        super(transactionId);
        this.files = files;
    }

    public FileListMessage(int transactionId, List<String> files, int btsId) {
        this(transactionId, files);
        this.btsId = btsId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getDetailText() {
        return detailText;
    }
}
