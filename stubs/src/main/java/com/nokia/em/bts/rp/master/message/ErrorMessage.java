/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.ErrorMessage: the device's negative reply. */
package com.nokia.em.bts.rp.master.message;

/**
 * A negative reply of the device to a request.
 */
public class ErrorMessage extends BtsMessage {

    public ErrorMessage(int transactionId) {
        super(transactionId);
    }
}
