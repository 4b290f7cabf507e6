/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.BaseMessage: a message that keeps its received content as text. */
package com.nokia.em.bts.rp.master.message;

/**
 * A message carrying its content (XML or other data) as text.
 */
public class BaseMessage extends BtsMessage {

    private String data;

    public BaseMessage(int transactionId) {
        super(transactionId);
    }

    public void setContent(String content) {
        this.data = content;
    }

    public void setXml(String xml) {
        this.data = xml;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
