package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a CoreAssetParamMessage class that extends BaseMessage.
 * 
 */
public class CoreAssetParamMessage extends BaseMessage {

    /** Encoded XML tag names and values. */
    private static final String[] tagNames = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")};

    private int statusCode;

    private int mode;

    private String text;

    /**
     * Constructor.
     * 
     * @param aMessageId
     *            The message id, which is needed for sending the response message to correct transaction.
     * @param aStatusCode
     *            The status code
     */
    public CoreAssetParamMessage(final int aMessageId, final int aStatusCode) {
        super(aMessageId);
        statusCode = aStatusCode;
    }

    /**
     * Constructor.
     * 
     * @param aMessageId
     *            The message id, which is needed for sending the response message to correct transaction.
     * @param aNode
     *            Node that containts the message data
     * @throws Exception
     *             Parsing faile
     */
    public CoreAssetParamMessage(final int aMessageId, final Node aNode) throws Exception {
        super(aMessageId);
        // When the flag is set, matches are not exclusive.
        final boolean debug = XmlCodeMessage.hasDebugBreakPoint != 0;
        statusCode = -1;
        mode = -1;
        final NodeList node_list = aNode.getChildNodes();
        for (int i = 0; i < node_list.getLength(); i++) {
            if (node_list.item(i).getNodeName().compareTo(tagNames[2]) == 0) {
                if (node_list.item(i).getFirstChild() != null) {
                    final String status_text = node_list.item(i).getFirstChild().getNodeValue().trim();
                    status: {
                        if (status_text.compareTo(tagNames[3]) == 0) {
                            statusCode = 36;
                            if (!debug) {
                                break status;
                            }
                        }
                        if (status_text.compareTo(tagNames[5]) == 0) {
                            statusCode = 37;
                        }
                    }
                }
            }
            if ((node_list.item(i).getNodeName().equalsIgnoreCase(tagNames[1]))
                    && (node_list.item(i).getFirstChild() != null)) {
                final String mode_text = node_list.item(i).getFirstChild().getNodeValue().trim();
                modes: {
                    if (mode_text.equalsIgnoreCase(tagNames[7])) {
                        mode = 2;
                        if (!debug) {
                            break modes;
                        }
                    }
                    if (mode_text.equalsIgnoreCase(tagNames[0])) {
                        mode = 1;
                        if (!debug) {
                            break modes;
                        }
                    }
                    if (mode_text.equalsIgnoreCase(tagNames[4])) {
                        mode = 3;
                        if (!debug) {
                            break modes;
                        }
                    }
                    if (mode_text.equalsIgnoreCase(tagNames[6])) {
                        mode = 4;
                    }
                }
            }
            if (node_list.item(i).getNodeName().equalsIgnoreCase(tagNames[8])) {
                if (node_list.item(i).getFirstChild() != null) {
                    text = node_list.item(i).getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    /**
     * Decodes an XOR-obfuscated string.
     * 
     * @param aValue
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(final String aValue) {
        final char[] chars = aValue.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the statuscode.
     * 
     * @return the statuscode
     */
    public final int getStatusCode() {
        return statusCode;
    }

    /**
     * Gets the mode.
     * 
     * @return the mode
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Gets the text.
     * 
     * @return the text
     */
    public final String getText() {
        return text;
    }

    /**
     * Gets the status code (same as {@link #getStatusCode()}).
     * 
     * @return the status code
     */
    public final int getStatus() {
        return statusCode;
    }

    /**
     * Gets the detail text (same as {@link #getText()}).
     * 
     * @return the text
     */
    public final String getDetail() {
        return text;
    }

    /**
     * Gets the parameters, that is the mode (same as {@link #getMode()}).
     * 
     * @return the mode
     */
    public final int getParams() {
        return mode;
    }
}
