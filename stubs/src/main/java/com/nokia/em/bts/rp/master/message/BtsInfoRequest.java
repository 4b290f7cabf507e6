/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.BtsInfoRequest: asks the device for its id and files. */
package com.nokia.em.bts.rp.master.message;

/**
 * Asks the base station for its id; answered by a {@link ResultMessage} and a {@link BtsIdResponse}.
 */
public class BtsInfoRequest extends BtsMessage {

    public BtsInfoRequest(int transactionId) {
        super(transactionId);
    }

    public BtsInfoRequest(int transactionId, MessageTarget target) {
        super(transactionId, target);
    }
}
