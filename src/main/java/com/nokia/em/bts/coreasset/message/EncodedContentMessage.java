/*
 * Represents one XML element as a message: the constructor keeps the element's full text content
 * and maps two of its attributes onto a compression type and an encoding type, which the three
 * getters return unchanged. Attribute names and the values they are compared with all come from
 * the static attributeNames table, which the class initializer fills before any constructor can
 * run.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.codec.CompressionType;
import com.nokia.em.bts.rp.master.message.codec.EncodingType;

public class EncodedContentMessage extends BaseMessage {

    /**
     * childNode must be a DOM Element, otherwise the cast below throws ClassCastException; a
     * missing attribute comes back from getAttribute as an empty string rather than null, so the
     * equals calls never receive null.
     */
    public EncodedContentMessage(int msgId, Node childNode) {
        super(msgId);
        content = childNode.getTextContent();

        String attribute = ((Element) childNode).getAttribute(attributeNames[2]);
        // The compression attribute is named by slot 2 and matched against slot 1 for BZIP and
        // slot 0 for GZIP; any other value, or no attribute, leaves the NONE default in place.
        if (attribute.equals(attributeNames[1])) {
            compression = CompressionType.BZIP;
        } else if (attribute.equals(attributeNames[0])) {
            compression = CompressionType.GZIP;
        }

        // The encoding attribute is named by slot 4 and matched against slot 3.
        attribute = ((Element) childNode).getAttribute(attributeNames[4]);
        if (attribute.equals(attributeNames[3])) {
            encoding = EncodingType.BASE64;
        }
    }

    public String getContent() {
        return content;
    }

    public CompressionType getCompression() {
        return compression;
    }

    public EncodingType getEncoding() {
        return encoding;
    }

    private String content;
    private CompressionType compression = CompressionType.NONE;
    private EncodingType encoding = EncodingType.BASE64;

    /**
     * Five-entry table of attribute names and values, indexed only by the constructor; it is
     * assigned once, at the end of the static initializer.
     */
    private final static String[] attributeNames;

    static {
        String[] strings = new String[5];
        String[] target = strings;
        int idx = 0;
        String encoded = "";
        // ctrState picks the slot for the next finished string: -1 stores slot 0, states 0 to 3
        // store slots 1 to 4, and state 3 ends the loop, so there are five passes in all.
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
            // Each round either transforms one character, chosen by startChar, or stores the
            // string once startChar reaches its length; a string of n characters takes n transform
            // rounds and then one store.
            for (; ; ) {
                if (decode) {
                    int pos = startChar;
                    for (; ; ) {
                        char varChar = cs[pos];
                        int data;
                        // The value used depends on startChar modulo 5, so the sixth character
                        // (startChar 5) uses the same value as the first.
                        switch (startChar % 5) {
                            case 0:
                                data = 118;
                                break;

                            case 1:
                                data = 21;
                                break;

                            case 2:
                                data = 112;
                                break;

                            case 3:
                                data = 55;
                                break;

                            default:
                                data = 75;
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
                            target = strings;
                            idx = 4;
                            encoded = "";
                            ctrState = 3;
                            continue outer;

                        case 3:
                            target[idx] = decoded;
                            attributeNames = strings;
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
}
