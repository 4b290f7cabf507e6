/*
 * Builds a core-asset detail message, either from a given name or by reading four elements from
 * the DOM document that owns a given node. The node constructor reads name, mode, type and code in
 * that order, looking up each element by a tag name held in texts. Each reader takes the trimmed
 * text of the first child of the first matching element, and keeps the field's default when that
 * element, child or text is missing. Mode, type and code are mapped from case-insensitive string
 * matches to fixed integers. describeType maps type back to one of the texts strings, and several
 * accessors expose the same fields under other names.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetDetailMessage extends BaseMessage {

    /**
     * This constructor sets only the name, so mode, code and type stay at -1.
     */
    public CoreAssetDetailMessage(final int msgNumber,
            final String assetName) {

        super(msgNumber);
        this.name = assetName;

    }

    public CoreAssetDetailMessage(final int msgNumber, final Node node)
            throws Exception {

        super(msgNumber);

        // The lookups search the whole owner document rather than only the subtree under node, so
        // the first element with each tag anywhere in the document is used.
        Document document = node.getOwnerDocument();
        this.readName(document.
                getElementsByTagName(CoreAssetDetailMessage.texts[16]));
        this.readMode(document.
                getElementsByTagName(CoreAssetDetailMessage.texts[15]));
        this.readType(document.
                getElementsByTagName(CoreAssetDetailMessage.texts[14]));
        this.readCode(document.
                getElementsByTagName(CoreAssetDetailMessage.texts[17]));
    }

    private void readCode(final NodeList nodeList) {
        // The flag is read once, so every check in this call sees the same value.
        final int flag = XmlCodeMessage.controlFlag;

        // When controlFlag is 0, the first string that matches (ignoring case) sets code and
        // returns at once. For example, text equal to texts[3] gives 58.
        if (nodeList.getLength() > 0) {
            final Node firstChild = nodeList.item(0).getFirstChild();
            if (firstChild != null && firstChild.getNodeValue() != null) {
                final String str = firstChild.getNodeValue().trim();
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[5])) {
                    this.code = 34;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[6])) {
                    this.code = 126;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[4])) {
                    this.code = 127;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[7])) {
                    this.code = 128;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[8])) {
                    this.code = 135;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[3])) {
                    this.code = 58;
                    if (flag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[2])) {
                    this.code = 138;
                    if (flag == 0) {
                        return;
                    }
                }
                // Text that is present but matches none of the strings above ends here with 132; a
                // missing element or empty text leaves code at -1.
                this.code = 132;
            }
        }
    }

    /**
     * Text matching texts[1] gives 36 and texts[0] gives 37, ignoring case; any other text leaves
     * type unchanged, so it stays -1 by default.
     */
    private void readType(final NodeList nodeList) {
        if (nodeList.getLength() > 0) {
            final Node firstChild = nodeList.item(0).getFirstChild();
            if (firstChild != null && firstChild.getNodeValue() != null) {
                final String str = firstChild.getNodeValue().trim();
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[1])) {
                    this.type = 36;
                    if (XmlCodeMessage.controlFlag == 0) {
                        return;
                    }
                }
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[0])) {
                    this.type = 37;
                }
            }
        }
    }

    /**
     * Text matching texts[9] gives 36 and texts[10] gives 37, ignoring case; any other text leaves
     * mode at -1.
     */
    private void readMode(final NodeList nodeList) {
        if (nodeList.getLength() > 0) {
            final Node firstChild = nodeList.item(0).getFirstChild();
            if (firstChild != null && firstChild.getNodeValue() != null) {
                final String str = firstChild.getNodeValue().trim();
                if (str.equalsIgnoreCase(CoreAssetDetailMessage.texts[9])) {
                    this.mode = 36;
                    if (XmlCodeMessage.controlFlag == 0) {
                        return;
                    }
                }
                if (str
                        .equalsIgnoreCase(CoreAssetDetailMessage.texts[10])) {
                    this.mode = 37;
                }
            }
        }
    }

    /**
     * The name is overwritten only when the element has a text child, so otherwise the field keeps
     * its initial empty string.
     */
    private void readName(final NodeList nodeList) {
        if (nodeList.getLength() > 0) {
            final Node firstChild = nodeList.item(0).getFirstChild();
            if (firstChild != null && firstChild.getNodeValue() != null) {
                this.name = firstChild.getNodeValue().trim();
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public int getMode() {
        return this.mode;
    }

    public int getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * @return the name of the core asset (same as {@link #getName()})
     */
    public String getId() {
        return this.name;
    }

    /**
     * @return the code (same as {@link #getCode()})
     */
    public int getValue() {
        return this.code;
    }

    /**
     * @return the description of the type (same as {@link #describeType()})
     */
    public String getDetails() {
        return describeType();
    }

    /**
     * When controlFlag is 0, type 36 yields texts[12], type 37 yields texts[13], and anything
     * else, including the unread value -1, yields texts[11].
     */
    public String describeType() {
        final int flag = XmlCodeMessage.controlFlag;
        String text;

        switch (this.type) {
        case 36:
            text = CoreAssetDetailMessage.texts[12];
            if (flag != 0) {
                break;
            }
            return text;
        case 37:
            break;
        default:
            return CoreAssetDetailMessage.texts[11];
        }
        text = CoreAssetDetailMessage.texts[13];
        if (flag == 0) {
            return text;
        }
        return CoreAssetDetailMessage.texts[11];
    }

    /**
     * For mode, code and type, -1 means the value was not read or did not match any known string.
     */
    private String name = "";
    private int mode = -1;
    private int code = -1;
    private int type = -1;
    /**
     * Indexes 14 to 17 are used as element tag names and the rest as match and description
     * strings, so the order of entries must not change.
     */
    private static final String[] texts;
    static {
        // Strings are stored XOR-encoded with a five-value rolling key.
        final int[] key = { 42, 45, 89, 62, 38 };
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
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
