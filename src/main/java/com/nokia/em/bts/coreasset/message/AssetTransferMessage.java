/*
 * Holds one transfer message as an integer code plus a text value and/or a FileEntry, built either
 * straight from arguments or parsed from the child elements of a DOM node. The node constructor
 * walks the node's direct children once and matches each element name against entries of a static
 * string table. A code element's text maps to a fixed number, a value element's text is kept, and
 * a transfer element's children go to parseTransfer to fill a FileEntry. The table is built by the
 * static initializer through decode before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetTransferMessage extends BaseMessage {

    private int code;
    private String value;
    private FileEntry transfer;

    /**
     * Leaves transfer null, while the next constructor leaves value null, so callers must know
     * which form they hold.
     */
    public AssetTransferMessage(final int messageId, final int code, final String value) {
        super(messageId);
        this.code = code;
        this.value = value;
    }

    public AssetTransferMessage(final int messageId, final int code, final FileEntry transfer) {
        super(messageId);
        this.code = code;
        this.transfer = transfer;
    }

    /**
     * The defaults (code -1, value from table entry 11, no transfer) survive when no child
     * matches. The loop never stops early, so a later matching child overwrites an earlier one. A
     * code text matching none of the four entries leaves code unchanged.
     */
    public AssetTransferMessage(final int messageId, final Node node) throws Exception {
        super(messageId);
        this.code = -1;
        this.value = strings[11];
        this.transfer = null;
        final NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            // compareTo(...) == 0 is an exact, case-sensitive match.
            if (childs.item(i).getNodeName().compareTo(strings[6]) == 0 && childs.item(i).getFirstChild() != null) {
                final String tmpCode = childs.item(i).getFirstChild().getNodeValue().trim();
                // the element text selects one of the numeric transfer codes
                if (tmpCode.compareTo(strings[5]) == 0) {
                    this.code = 10;
                } else if (tmpCode.compareTo(strings[4]) == 0) {
                    this.code = 11;
                } else if (tmpCode.compareTo(strings[7]) == 0) {
                    this.code = 43;
                } else if (tmpCode.compareTo(strings[10]) == 0) {
                    this.code = 54;
                }
            } else if (childs.item(i).getNodeName().compareTo(strings[8]) == 0 && childs.item(i).getFirstChild() != null) {
                this.value = childs.item(i).getFirstChild().getNodeValue().trim();
            } else if (childs.item(i).getNodeName().compareTo(strings[9]) == 0 && childs.item(i).getFirstChild() != null) {
                // Only the transfer element's direct children reach parseTransfer.
                this.transfer = parseTransfer(childs.item(i).getChildNodes());
            }
        }
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }

    public final FileEntry getTransfer() {
        return transfer;
    }

    /**
     * The name is set to null up front, so it stays null when no name element is present.
     */
    private FileEntry parseTransfer(final NodeList childs) {
        final FileEntry entry = new FileEntry();
        entry.setName(null);
        for (int i = 0; i < childs.getLength(); i++) {
            final Node child = childs.item(i);
            // Skips children that carry no text. For example, whitespace text nodes between
            // elements have no first child and are passed over.
            if ((child.getFirstChild() == null) || child.getFirstChild().getNodeValue() == null) {
                continue;
            }

            if (child.getNodeName().compareTo(strings[2]) == 0) {
                entry.setName(child.getFirstChild().getNodeValue().trim());
            } else if (child.getNodeName().compareTo(strings[0]) == 0) {
                entry.setSize(child.getFirstChild().getNodeValue().trim());
            } else if (child.getNodeName().compareTo(strings[1]) == 0) {
                entry.setChecksum(child.getFirstChild().getNodeValue().trim());
            } else if (child.getNodeName().compareTo(strings[3]) == 0) {
                // The content is stored as the characters of the trimmed text.
                entry.setContent(child.getFirstChild().getNodeValue().trim().toCharArray());
            }
        }
        return entry;
    }

    // string table, each entry masked with a five-step rolling XOR key
    private static final String[] strings;

    static {
        // Entries are referenced by index elsewhere, so the order of this array must stay fixed.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * XORs each char with a mask picked by its position mod 5. For example, index 7 gives 7 % 5 =
     * 2, which uses mask 86. The early return is needed because the do-while would otherwise touch
     * chars[0] of an empty array. intern() returns the canonical String instance.
     */
    private static String decode(final String text) {
        if (text.length() == 0) return text;
        final char[] chars = text.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
