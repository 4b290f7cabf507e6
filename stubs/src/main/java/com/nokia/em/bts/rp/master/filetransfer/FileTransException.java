/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileTransException: a failed download with its error code. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Thrown when a download fails. The error code is the HTTP status (404: no such file),
 * or -1 when there is no status (no connection, cancelled, local error).
 */
public class FileTransException extends FileTransferException {
    private final int errorCode;

    public FileTransException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
