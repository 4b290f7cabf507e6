/*
 * Reads one float from a DOM node by scanning its direct children for an element whose name
 * matches a table entry, ignoring case. Each match is parsed, so the last parsable one wins. A
 * parse failure is logged and leaves the previous value in place. The field defaults to 0 when
 * nothing matches.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends BaseMessage {

    private float value = 0;

    public FloatValueMessage(final int messageId, final Node node) throws Exception {
        super(messageId);
        final NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            final Node childData = childs.item(i);
            // Skipping childless nodes, such as whitespace text, keeps getFirstChild() non-null
            // below.
            if (childData.hasChildNodes() == false) {
                continue;
            }
            // The catch rethrows the same exception, so failures propagate to the caller
            // unchanged.
            try {
                if (childData.getNodeName().equalsIgnoreCase(errors[0])) {
                    final String txtValue = childData.getFirstChild().getNodeValue().trim();
                    parseValue(txtValue);
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public final float getValue() {
        return value;
    }

    /**
     * "1.5" sets 1.5f. A text such as "abc" makes parseFloat throw; the error is logged with the
     * text appended to the table message, and value is not changed.
     */
    private void parseValue(final String txtValue) {
        try {
            this.value = Float.parseFloat(txtValue);
        } catch (Exception ex) {
            final Logger log = Logger.getLogger(this.getClass());
            log.error(errors[1] + txtValue, ex);
        }
    }

    // string table, each entry masked with a five-step rolling XOR key
    private static final String errors[];

    static {
        final String[] encoded = { "", "" };
        final String[] errs = new String[encoded.length];
        for (int erri = 0; erri < encoded.length; erri++) {
            errs[erri] = decode(encoded[erri]);
        }
        errors = errs;
    }

    /**
     * Uses the same position-mod-5 scheme with different masks. For example, index 3 uses mask 33
     * and index 5 wraps back to 38.
     */
    private static String decode(final String text) {
        if (text.length() == 0) return text;
        final char[] chars = text.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
