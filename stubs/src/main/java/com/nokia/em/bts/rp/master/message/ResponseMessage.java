/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.ResponseMessage: a reply with a result code that may announce a second reply. */
package com.nokia.em.bts.rp.master.message;

/**
 * A reply with a result code; {@link #hasFollowUp()} tells whether a further reply follows.
 */
public class ResponseMessage extends BtsMessage {

    private int resultCode;

    private boolean followUp;

    public ResponseMessage(int transactionId) {
        super(transactionId);
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean hasFollowUp() {
        return followUp;
    }
}
