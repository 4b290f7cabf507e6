/*
 * Wraps a single long value in a message, either given directly or parsed from the text of a named
 * child under an XML node. The parsing constructor takes the child's name and its error-message
 * parts from tagNames, which the class initializer fills before any constructor can run. getValue
 * returns the stored number; after parsing it stays -1 when no matching child is present.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * LongValue Message contains a long value capsuled in a message
 */
public class LongValueMessage extends BaseMessage {
    /**
     * Four entries: slot 0 is the child element name, slot 2 the starting text, and slots 3 and 1
     * the text placed before and after the bad value in the parse error.
     */
    private final static String[] tagNames;

    private long value;

    public LongValueMessage(int msgId, long value) {
        super(msgId);
        this.value = value;
    }

    static {
        String[] strings = new String[4];
        String[] target = strings;
        int idx = 0;
        String encoded = "";
        // States run -1, 0, 1, 2, storing slots 0 to 3 in turn; state 2 writes the last slot and
        // assigns tagNames, so it is set exactly once.
        int ctrState = -1;
        // decodes the XOR-encoded string table, one entry per pass
        outer:
        for (; ; ) {
            int f = ctrState;
            char[] cs = encoded.toCharArray();
            int length = cs.length;
            int startChar = 0;
            boolean decode = length <= 1;
            if (length == 0) { decode = false; }
            for (; ; ) {
                if (decode) {
                    int pos = startChar;
                    for (; ; ) {
                        char varChar = cs[pos];
                        int data;
                        switch (startChar % 5) {
                            case 0:
                                data = 63;
                                break;

                            case 1:
                                data = 60;
                                break;

                            case 2:
                                data = 63;
                                break;

                            case 3:
                                data = 10;
                                break;

                            default:
                                data = 108;
                                break;
                        }
                        cs[pos] = (char) (varChar ^ data);
                        startChar++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    decode = false;
                    continue;
                }
                if (length <= startChar) {
                    String decoded = new String(cs).intern();
                    switch (f) {
                        case 0:
                            target[idx] = decoded;
                            target = strings;
                            idx = 2;
                            encoded = "";
                            ctrState = 1;
                            continue outer;

                        case 1:
                            target[idx] = decoded;
                            target = strings;
                            idx = 3;
                            encoded = "";
                            ctrState = 2;
                            continue outer;

                        case 2:
                            target[idx] = decoded;
                            tagNames = strings;
                            break outer;

                        default:
                            target[idx] = decoded;
                            target = strings;
                            idx = 1;
                            encoded = "";
                            ctrState = 0;
                            continue outer;
                    }
                }
                decode = true;
            }
        }
    }

    public LongValueMessage(int msgId, Node rootElement)
            throws Exception {
        super(msgId);

        String text = tagNames[2];
        // -1 remains the result when no direct child carries the slot 0 name.
        value = -1;
        NodeList nodes = rootElement.getChildNodes();
        try {
            for (int i = 0; i < nodes.getLength(); i++) {
                // Children without a first child, such as empty elements or text nodes, are
                // skipped before their name is checked.
                if (nodes.item(i).getFirstChild() == null) continue;
                if (nodes.item(i).getNodeName().equals(tagNames[0])) {
                    try {
                        // text is updated before parsing so the error message shows the offending
                        // text, e.g. a child holding " 12x " sets text to "12x" and the
                        // NumberFormatException is replaced by an Exception whose message contains
                        // 12x. If the first child is an element, getNodeValue returns null, trim
                        // throws, and the message shows the previous text. With several matching
                        // children, the last one read wins.
                        text = nodes.item(i).getFirstChild().getNodeValue().trim();
                        value = Long.parseLong(text);
                    } catch (Exception ex) {
                        throw new Exception(new StringBuilder().append(tagNames[3]).append(text)
                                .append(tagNames[1]).toString());
                    }
                }
            }
        } catch (Exception e) {
            // Rethrows unchanged, so callers see either the built message or any other failure
            // from the loop.
            throw e;
        }

    }

    /**
     * Returns the value of the message
     */
    public final long getValue() {
        return value;
    }

}
