/*
 * Builds a core-asset status message, either from a given status number or from the text of the
 * first element whose tag is texts[0] in the node's owner document. The node constructor compares
 * that trimmed text exactly, case-sensitively via compareTo, against ten strings in turn. A match
 * sets status to a fixed integer, and text that matches nothing leaves status at -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {

    public CoreAssetStatusMessage(final int msgNumber, final int msgStatus) {
        super(msgNumber);
        this.status = msgStatus;
    }

    public CoreAssetStatusMessage(final int msgNumber, final Node node)
            throws Exception {

        super(msgNumber);
        final int flag = XmlCodeMessage.controlFlag;
        // Status starts at -1, so it already holds the no-match value before any comparison runs.
        this.status = -1;

        // The tag is searched across the whole owner document, not only beneath node.
        final NodeList itemList = node.getOwnerDocument().getElementsByTagName(
                CoreAssetStatusMessage.texts[0]);

        // Nothing here checks the list or child for null. With no matching element, item(0)
        // returns null and a NullPointerException escapes the constructor, which is declared to
        // throw; a missing text child or null node value fails the same way.
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[1]) == 0) {
            // When controlFlag is 0, each match assigns its status and returns immediately. For
            // example, text equal to texts[1] gives 34, and text equal to texts[9] gives 27.
            this.status = 34;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[8]) == 0) {
            this.status = 39;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[7]) == 0) {
            this.status = 40;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[10]) == 0) {
            this.status = 58;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[4]) == 0) {
            this.status = 59;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[6]) == 0) {
            this.status = 105;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[5]) == 0) {
            this.status = 106;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[3]) == 0) {
            this.status = 107;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[2]) == 0) {
            this.status = 108;
            if (flag == 0) {
                return;
            }
        }
        if (itemList.item(0).getFirstChild().getNodeValue()
                .trim().compareTo(
                        CoreAssetStatusMessage.texts[9]) == 0) {
            this.status = 27;
            if (flag == 0) {
                return;
            }
        }

        // With controlFlag 0, this line is reached only when none of the ten strings matched, so
        // status ends as -1.
        this.status = -1;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * This holds either the number passed to the first constructor or the value mapped from XML
     * text.
     */
    private int status;
    private static final String[] texts;
    static {
        // Strings are stored XOR-encoded with a five-value rolling key.
        final int[] key = { 59, 109, 111, 127, 59 };
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        final String[] array = new String[encoded.length];
        for (int num = 0; num < encoded.length; num++) {
            final char[] chars = encoded[num].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key[i % 5];
            }
            // Each decoded entry is interned, so equal strings share one instance.
            array[num] = new String(chars).intern();
        }
        texts = array;
    }

}
