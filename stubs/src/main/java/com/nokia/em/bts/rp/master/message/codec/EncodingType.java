/* Replacement for the outside framework enum com.nokia.em.bts.rp.master.message.codec.EncodingType: encoding of a message payload. */
package com.nokia.em.bts.rp.master.message.codec;

/**
 * Encoding of a payload.
 */
public enum EncodingType {
    BASE64
}
