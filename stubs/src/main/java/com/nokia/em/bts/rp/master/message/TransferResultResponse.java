/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.TransferResultResponse: the outcome of processing a transferred file. */
package com.nokia.em.bts.rp.master.message;

/**
 * The reply to a {@link TimerRequest}: the result code of the processing (34 = done).
 */
public class TransferResultResponse extends BtsMessage {

    private int resultCode;

    public TransferResultResponse(int transactionId, int resultCode) {
        super(transactionId);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
