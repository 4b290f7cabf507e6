/*
 * Builds a FileEntry from a DOM node. The constructor scans the node's children whose name equals
 * tagNames[2]; each non-empty child of those is compared with the other tag names, and its trimmed
 * text goes into the name, identifier, state or password. The tag names are built once, when the
 * class loads, by decode. After construction, getTransfer returns the filled entry.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a CoreAssetFileMessage class that extends BaseMessage.
 * 
 */
public class CoreAssetFileMessage extends BaseMessage {

    /**
     * Created in the constructor and handed out by getTransfer as this same instance, so changes a
     * caller makes to it are visible here.
     */
    private FileEntry transfer;

    /** Encoded XML tag names. */
    private static final String[] tagNames = {decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Constructor.
     * 
     * @param aMessageID
     *            The message id, which is needed for sending the response message to correct transaction.
     * @param aNode
     *            Node that containts the message data
     * @throws Exception
     *             Parsing failed
     */
    public CoreAssetFileMessage(final int aMessageID, final Node aNode) throws Exception {
        super(aMessageID);
        // When the flag is set, matches are not exclusive.
        final boolean debug = XmlCodeMessage.hasDebugBreakPoint != 0;
        final NodeList child_nodes = aNode.getChildNodes();
        transfer = new FileEntry();
        // The name starts empty so it has a value even when no child matches tagNames[0].
        transfer.setName("");
        for (int i = 0; i < child_nodes.getLength(); i++) {
            // Every child that matches tagNames[2] is scanned, so when there are several, later
            // values overwrite earlier ones.
            if (child_nodes.item(i).getNodeName().compareTo(tagNames[2]) == 0) {
                final NodeList entry_nodes = child_nodes.item(i).getChildNodes();
                for (int j = 0; j < entry_nodes.getLength(); j++) {
                    final Node entry_node = entry_nodes.item(j);
                    // Only children with content are read, so getFirstChild is not null on the
                    // lines below.
                    if (entry_node.hasChildNodes()) {
                        // Each break out of this labelled block skips the remaining tag checks
                        // once one field has been set.
                        fields: {
                            if (entry_node.getNodeName().compareTo(tagNames[0]) == 0) {
                                transfer.setName(entry_node.getFirstChild().getNodeValue().trim());
                                if (!debug) {
                                    break fields;
                                }
                            }
                            if (entry_node.getNodeName().compareTo(tagNames[4]) == 0) {
                                transfer.setIdentifier(entry_node.getFirstChild().getNodeValue().trim());
                                if (!debug) {
                                    break fields;
                                }
                            }
                            if (entry_node.getNodeName().compareTo(tagNames[1]) == 0) {
                                transfer.setState(entry_node.getFirstChild().getNodeValue().trim());
                                if (!debug) {
                                    break fields;
                                }
                            }
                            if (entry_node.getNodeName().compareTo(tagNames[3]) == 0) {
                                // The password is stored as a char array, not as a String.
                                transfer.setPassword(entry_node.getFirstChild().getNodeValue().trim().toCharArray());
                            }
                        }
                    }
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
            // The key cycles with the character position: position 0 and position 5 both use 72 (5
            // % 5 == 0), and position 4 uses 66.
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 66;
                    break;
            }
            // XOR with the same key is its own inverse, so applying decode twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The string is interned, but the constructor compares the tags with compareTo, which
        // compares content anyway.
        return new String(chars).intern();
    }

    public FileEntry getTransfer() {
        return transfer;
    }
}
