/* Replacement for the outside framework enum com.nokia.em.bts.rp.master.message.codec.CompressionType: compression of an encoded message payload. */
package com.nokia.em.bts.rp.master.message.codec;

/**
 * Compression of an encoded payload.
 */
public enum CompressionType {
    NONE, BZIP, GZIP
}
