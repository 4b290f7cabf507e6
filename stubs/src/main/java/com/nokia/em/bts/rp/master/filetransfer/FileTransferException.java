/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileTransferException: an unchecked file transfer failure. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Thrown when a file transfer fails.
 */
public class FileTransferException extends RuntimeException {

    public FileTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
