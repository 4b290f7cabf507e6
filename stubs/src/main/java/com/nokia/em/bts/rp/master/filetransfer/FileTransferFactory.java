/* Replacement for the outside framework factory of file transfers that a BtsConnection hands out: creates the transfers below. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Creates file transfers. Each one can download from the device ({@link FileTransfer}) and serve a
 * local folder to it ({@link FileTransfer2}).
 */
public class FileTransferFactory {

    public FileTransferFactory() {
    }

    public FileTransfer2 createFileTransfer() {
        return new FileTransfer2();
    }

    public FileTransfer2 createTransfer() {
        return new FileTransfer2();
    }

    public FileTransfer2 create() {
        return new FileTransfer2();
    }
}
