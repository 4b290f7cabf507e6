package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML to Java Object conversion
 */
public class CoreAssetDescriptor extends BaseMessage {

    /**
     * Node names and values looked up while parsing
     */
    private final static String[] lookupKeys = decodeLookupKeys();

    /**
     * private member variables
     */
    private int mode;
    private int kind;
    private String label;

    /**
     * Constructs CoreAssetDescriptor Object.
     */
    public CoreAssetDescriptor(final int msgId, final String szLabel, final int nKind, final int nCoreMode) {
        super(msgId);
        label = szLabel;
        kind = nKind;
        mode = nCoreMode;
    }

    /**
     * Instantiates a new object of CoreAssetDescriptor class according to
     * the given node and its child nodes from the parsed XML tree.
     */
    public CoreAssetDescriptor(final int messageId, final Node descriptorNode) throws Exception {
        super(messageId);

        /** Initialize default values. */
        label = lookupKeys[7];
        kind = -1;
        mode = -1;
        final NodeList nl = descriptorNode.getChildNodes();

        /** Parsing of child nodes and populate related values */
        for (int i = 0; i < nl.getLength(); i++) {
            /** Parsing of label node */
            if (nl.item(i).getNodeName().compareTo(lookupKeys[5]) == 0) {
                if (nl.item(i).getFirstChild() != null) {
                    label = nl.item(i).getFirstChild().getNodeValue().trim();
                    continue;
                }
            }
            /** Parsing of kind node */
            if (nl.item(i).getNodeName().compareTo(lookupKeys[1]) == 0) {
                if (nl.item(i).getFirstChild() != null) {
                    final String KindStr = nl.item(i).getFirstChild().getNodeValue().trim();
                    if (KindStr.compareTo(lookupKeys[2]) == 0) {
                        kind = 0x48;
                    } else if (KindStr.compareTo(lookupKeys[0]) == 0) {
                        kind = 0x49;
                    } else if (KindStr.compareTo(lookupKeys[4]) == 0) {
                        kind = 0x4A;
                    }
                    continue;
                }
            }
            /** Parsing of mode node */
            if (nl.item(i).getNodeName().compareTo(lookupKeys[8]) == 0) {
                if (nl.item(i).getFirstChild() != null) {
                    final String ModeStr = nl.item(i).getFirstChild().getNodeValue().trim();
                    if (ModeStr.compareTo(lookupKeys[6]) == 0) {
                        mode = 0x24;
                    } else if (ModeStr.compareTo(lookupKeys[3]) == 0) {
                        mode = 0x25;
                    }
                    continue;
                }
            }
        }
    }

    /**
     * @return integer
     */
    public final int getMode() {
        return mode;
    }

    /**
     * @return integer
     */
    public final int getKind() {
        return kind;
    }

    /**
     * @return string
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return the label (same as {@link #getLabel()})
     */
    public final String getName() {
        return label;
    }

    /**
     * @return the kind as text
     */
    public final String getVersion() {
        return String.valueOf(kind);
    }

    /**
     * @return the mode (same as {@link #getMode()})
     */
    public final int getState() {
        return mode;
    }

    /**
     * Decodes the XOR-encoded lookup keys.
     */
    private static String[] decodeLookupKeys() {
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                final int key;
                switch (n % 5) {
                    case 0: {
                        key = 0x61;
                        break;
                    }
                    case 1: {
                        key = 0x7A;
                        break;
                    }
                    case 2: {
                        key = 0x3A;
                        break;
                    }
                    case 3: {
                        key = 0x5A;
                        break;
                    }
                    default: {
                        key = 0x35;
                        break;
                    }
                }
                charArray[n] = (char) (charArray[n] ^ key);
            }
            strings[index] = new String(charArray).intern();
        }
        return strings;
    }
}
