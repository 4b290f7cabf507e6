/*
 * Carries a single enabled flag, either passed in directly or read from XML. The XML constructor
 * finds the first element with a stored tag name anywhere in the node's owning document, compares
 * its trimmed text with two stored values, and sets the flag or rejects the input with an
 * InstantiationException. A static table decoded once at class load supplies the tag name, the two
 * values and the error text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnabledFlagMessage extends BaseMessage
{
    public EnabledFlagMessage(int messageId, boolean enabled) {
        super(messageId);
        this.enabled = enabled;
    }
    
    public EnabledFlagMessage(int messageId, Node node) throws Exception {
        super(messageId);
        // The search covers the whole owner document, not only the given node, and uses the first
        // match in document order; if there is no match, item(0) returns null and the next line
        // throws a NullPointerException.
        final NodeList fields = node.getOwnerDocument().getElementsByTagName(EnabledFlagMessage.strings[3]);
        // compareTo returning 0 means exact, case-sensitive equality after trimming.
        if (fields.item(0).getFirstChild().getNodeValue().trim().compareTo(EnabledFlagMessage.strings[1]) == 0) {
            this.enabled = false;
        }
        else if (fields.item(0).getFirstChild().getNodeValue().trim().compareTo(EnabledFlagMessage.strings[2]) == 0) {
            this.enabled = true;
        }
        else {
            // Any text other than the two accepted values makes construction fail.
            throw new InstantiationException(EnabledFlagMessage.strings[0]);
        }
    }
    
    /**
     * Declared final, so subclasses cannot change how the flag is reported.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }
    
    private boolean enabled;
    private static final String[] strings;
    
    static {
        // Tag names and messages are stored XOR-encoded and decoded once at class load
        final String[] array = { "", "", "", "" };
        for (int j = 0; j < array.length; j++) {
            char[] charArray = array[j].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int key;
                // As in the other decoder, the key cycles through five values by character
                // position.
                switch (n % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 75;
                        break;
                }
                charArray[n] = (char) (charArray[n] ^ key);
            }
            array[j] = new String(charArray).intern();
        }
        strings = array;
    }
}
