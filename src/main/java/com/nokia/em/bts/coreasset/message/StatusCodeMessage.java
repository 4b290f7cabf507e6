/*
 * Holds an integer status code, given directly or derived from a DOM node. The node constructor
 * searches the whole owning document, not only the node's subtree, for elements with a table name.
 * It then compares the first match's trimmed text against four table entries in turn, and the
 * first equal entry picks the code and returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusCodeMessage extends BaseMessage {

    /**
     * Stays -1 when a matching element exists but its text equals none of the checked entries.
     */
    private int code = -1;

    public StatusCodeMessage(final int messageId, final int errCode) {
        super(messageId);
        this.code = errCode;
    }

    public StatusCodeMessage(final int messageId, final Node node) throws Exception {
        super(messageId);

        final Document mesageDocument = node.getOwnerDocument();

        // Results come in document order, so item(0) is the first match anywhere in the document,
        // regardless of where node sits.
        final NodeList childs = mesageDocument.getElementsByTagName(strings[0]);

        // the text of the first matching element selects one of the numeric status codes
        try {
            // A document without any such element yields 34.
            if (childs.getLength() == 0) {
                this.code = 34;
                return;
            }

            // The checks run in the order of entries 3, 1, 4, 2. If two entries held the same
            // text, the earlier check would win.
            if (childs.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0) {
                this.code = 29;
                return;
            }

            if (childs.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[1]) == 0) {
                this.code = 30;
                return;
            }
            if (childs.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[4]) == 0) {
                this.code = 31;
                return;
            }
            if (childs.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0) {
                this.code = 50;
            }

        } catch (Exception e) {
            // Rethrown unchanged, so parsing errors reach the caller.
            throw e;
        }
    }

    public int getCode() {
        return code;
    }

    // string table, each entry masked with a five-step rolling XOR key
    private static final String[] strings;

    static {
        final String[] encoded = { "", "", "", "", "" };
        final String[] gbb = new String[encoded.length];
        for (int gbi = 0; gbi < encoded.length; gbi++) {
            gbb[gbi] = decode(encoded[gbi]);
        }
        strings = gbb;
    }

    /**
     * Uses the same position-mod-5 scheme. For example, index 4 uses mask 110 and index 5 wraps
     * back to mask 4.
     */
    private static String decode(final String text) {
        if (text.length() == 0) return text;
        final char[] chars = text.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
