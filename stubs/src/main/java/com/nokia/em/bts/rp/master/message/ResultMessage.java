/* Replacement for the outside framework class com.nokia.em.bts.rp.master.message.ResultMessage: the device's acceptance or refusal of a request. */
package com.nokia.em.bts.rp.master.message;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of a request: a success flag, a code (kept as the message's error code)
 * and a text, plus optional parameters keyed by number.
 */
public class ResultMessage extends BtsMessage {

    private boolean success;

    private String text;

    private Map<Long, Object> parameters = new HashMap<Long, Object>();

    public ResultMessage(int transactionId, boolean success, int code, String text) {
        super(transactionId);
        this.success = success;
        this.text = text;
        setErrorCode(code);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public boolean isOk() {
        return success;
    }

    public boolean isAccepted() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public int getResultCode() {
        return getErrorCode();
    }

    public int getCause() {
        return getErrorCode();
    }

    public int getCode() {
        return getErrorCode();
    }

    public int getReason() {
        return getErrorCode();
    }

    public int getValue() {
        return getErrorCode();
    }

    public String getResultText() {
        return text;
    }

    public String getDescription() {
        return text;
    }

    public String getErrorDescription() {
        return text;
    }

    public String getDetails() {
        return text;
    }

    public Map<Long, Object> getParameters() {
        return parameters;
    }
}
