/*
 * Builds a status message from a parsed XML element by scanning its direct children: one child
 * name selects a limit code from two recognised text values, and another child supplies a tag
 * string. The lookup keys are decoded once, when the class loads, and are shared read-only by
 * every instance.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML to Java Object conversion
 */
public class CoreAssetStatus extends BaseMessage {

    /**
     * Default limit code, kept when no matching child or no recognised value is found.
     */
    private int limit = 0x1C;
    /**
     * Stays null unless a matching child with text is seen.
     */
    private String tag;

    /**
     * Node names and values looked up while parsing
     */
    private final static String[] lookupKeys = decodeLookupKeys();

    /**
     * Instantiates a new object of CoreAssetStatus class according to the
     * given node and its child nodes from the parsed XML tree.
     */
    public CoreAssetStatus(final int messageId, final Node statusNode) throws Exception {
        super(messageId);
        final NodeList nl = statusNode.getChildNodes();

        /** Parsing of child node and populate related values */
        for (int i = 0; i < nl.getLength(); i++) {
            final Node child = nl.item(i);
            // Skips children without a text-bearing first child, so the trim calls below never run
            // on a null value.
            if (child.hasChildNodes() && child.getFirstChild() != null && child.getFirstChild().getNodeValue() != null) {
                // An unrecognised value leaves the limit unchanged; with several matching
                // children, the last recognised value wins.
                if (child.getNodeName().equals(lookupKeys[2])) {
                    final String val = child.getFirstChild().getNodeValue().trim();
                    if (val.equals(lookupKeys[0])) {
                        limit = 0x24;
                        continue;
                    } else if (val.equals(lookupKeys[3])) {
                        limit = 0x25;
                        continue;
                    }
                    continue;
                }
                if (child.getNodeName().equals(lookupKeys[1])) {
                    // If several tag children appear, the last one wins.
                    tag = child.getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    /**
     * @return Limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @return Tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Decodes the XOR-encoded lookup keys.
     */
    private static String[] decodeLookupKeys() {
        final String[] encoded = { "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                final int key;
                // Each character is XORed with a key picked by its position modulo 5, so the five
                // keys repeat; for example, position 7 uses the case for 7 % 5 = 2.
                switch (n % 5) {
                    case 0: {
                        key = 0x54;
                        break;
                    }
                    case 1: {
                        key = 0x2C;
                        break;
                    }
                    case 2: {
                        key = 0x3C;
                        break;
                    }
                    case 3: {
                        key = 0x74;
                        break;
                    }
                    default: {
                        key = 0x22;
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
