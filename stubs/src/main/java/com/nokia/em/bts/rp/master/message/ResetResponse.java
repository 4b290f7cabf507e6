/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.ResetResponse: the device's reply to a reset. */
package com.nokia.em.bts.rp.master.message;

/**
 * The reply to a reset request.
 */
public class ResetResponse extends BtsMessage {

    private boolean successful;

    public ResetResponse(int transactionId) {
        super(transactionId);
    }

    public boolean isSuccessful() {
        return successful;
    }
}
