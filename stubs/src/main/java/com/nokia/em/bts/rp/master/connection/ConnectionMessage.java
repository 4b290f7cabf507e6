/* Replacement for the outside framework class com.nokia.em.bts.rp.master.connection.ConnectionMessage: one incoming frame as handed to the parsers. */
package com.nokia.em.bts.rp.master.connection;

/**
 * The content of one incoming frame and the result code it came with (401 = unauthorized).
 */
public class ConnectionMessage {

    private final String content;

    private final int resultCode;

    public ConnectionMessage(String content, int resultCode) {
        this.content = content;
        this.resultCode = resultCode;
    }

    public String getContent() {
        return content;
    }

    public int getResultCode() {
        return resultCode;
    }
}
