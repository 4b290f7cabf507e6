/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.TimerRequest: asks the device for the outcome of processing a transferred file. */
package com.nokia.em.bts.rp.master.message;

/**
 * Asks the base station for the result of processing a transferred file;
 * answered by a {@link TransferResultResponse}.
 */
public class TimerRequest extends BtsMessage {

    public TimerRequest(int transactionId) {
        super(transactionId);
    }
}
