/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.BtsMessage: the root of all messages exchanged with the base station. */
package com.nokia.em.bts.rp.master.message;

/**
 * A message exchanged with the base station within one transaction (scenario).
 * The connection writes its class name, {@link #getMessageName()}, {@link #buildText()}
 * and all its instance fields into a frame.
 */
public class BtsMessage {

    /** The unit a message is addressed to. */
    public enum MessageTarget {
        BTS
    }

    protected MessageTarget target;

    private int transactionId;

    private int errorCode;

    private int secErrorCode;

    private boolean unauthorized;

    public BtsMessage(int transactionId) {
        this(transactionId, MessageTarget.BTS);
    }

    public BtsMessage(int transactionId, MessageTarget target) {
        this.transactionId = transactionId;
        this.target = target;
    }

    /**
     * @return the id of the transaction (scenario) the message belongs to
     */
    public int getTransactionId() {
        return transactionId;
    }

    public MessageTarget getTarget() {
        return target;
    }

    /**
     * @return the type of the message; a plain message has type 0
     */
    public int getType() {
        return 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setSecErrorCode(int secErrorCode) {
        this.secErrorCode = secErrorCode;
    }

    public void setUnauthorized(boolean unauthorized) {
        this.unauthorized = unauthorized;
    }

    /**
     * @return the name of the message on the wire
     */
    public String getMessageName() {
        return getClass().getSimpleName();
    }

    /**
     * @return the message body as text; empty for a message without a body
     */
    protected String buildText() {
        return "";
    }
}
