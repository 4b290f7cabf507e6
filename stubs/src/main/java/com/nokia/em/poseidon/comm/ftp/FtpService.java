/* Replacement for the outside framework interface com.nokia.em.poseidon.comm.ftp.FtpService: an opaque FTP service. */
package com.nokia.em.poseidon.comm.ftp;

/**
 * An FTP service. The library only keeps and hands it on.
 */
public interface FtpService {
}
