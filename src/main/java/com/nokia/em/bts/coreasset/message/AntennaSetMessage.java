/*
 * Builds two sets of strings, read from one XML element. The constructor checks the element's
 * name, then parse dispatches each child by its name. One kind of child goes through readIdSets to
 * readSetItems, which adds matching item texts to ids or names. The other kinds of child set the
 * inherited code and sharedFlag fields; tag names are looked up by index in tagNames, and decode
 * builds each one once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.tool.XmlUtils;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node, holding two sets of texts.
 */
public class AntennaSetMessage extends AntennaMessageBase {

    /**
     * Roles by index: 0 is the expected root name; 2, 3 and 4 pick the handler; 5 marks the id
     * list and 6 the name list; 1 marks the items inside either list.
     */
    private static final String[] tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Both sets stay null when the root name does not match, so getIds and getNames then return
     * null.
     */
    private Set<String> ids;
    private Set<String> names;

    // Tag names are stored XOR-encoded
    private static String decode(String encoded) {
        // The key cycles through 113, 101, 77, 111 and 47 by position modulo 5; for example,
        // position 3 uses 111.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AntennaSetMessage(int messageId, Node node) {
        super(messageId);

        if (!tagNames[0].equals(node.getNodeName())) {
            return;
        }
        ids = new HashSet<String>();
        names = new HashSet<String>();

        parse(node);
    }

    private void parse(final Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node curNode = childNodes.item(i);
            final String nodeName = curNode.getNodeName();

            // While the shared flag is set, each handler also runs the ones after it
            int handler;
            // Names are tested in order and the first match wins; children that match none get -1
            // and are skipped.
            if (tagNames[2].equals(nodeName)) {
                handler = 0;
            } else if (tagNames[3].equals(nodeName)) {
                handler = 1;
            } else if (tagNames[4].equals(nodeName)) {
                handler = 2;
            } else {
                handler = -1;
            }
            switch (handler) {
                case 0: {
                    readIdSets(curNode);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 1: {
                    final String textContent = curNode.getTextContent();
                    // code is an inherited field, so a later child with this tag replaces the
                    // earlier value.
                    code = decodeText(textContent);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 2: {
                    // This handler always ends with break, so it is where any fall-through stops.
                    this.sharedFlag = XmlUtils.readFlag(curNode);
                    break;
                }
                default:
                    break;
            }

        }
    }

    private void readIdSets(final Node node) {
        NodeList childNodes;

        childNodes = node.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            final Node childNode = childNodes.item(j);
            // A child with tag 5 feeds ids and a child with tag 6 feeds names; a child matching
            // neither adds nothing.
            if (tagNames[5].equals(childNode.getNodeName())) {
                readSetItems(childNode, ids);
                if (XmlCodeMessage.sharedFlag == 0) {
                    continue;
                }
            }

            if (tagNames[6].equals(childNode.getNodeName())) {
                readSetItems(childNode, names);
            }
        }
    }

    /**
     * targetSet is a raw Set, so its element type is not checked; this method adds only String
     * texts to it.
     */
    private void readSetItems(final Node childNode, Set targetSet) {
        NodeList setItems;
        Node item;
        String nodeName;
        String content;

        setItems = childNode.getChildNodes();
        for (int k = 0; k < setItems.getLength(); k++) {
            item = setItems.item(k);
            nodeName = item.getNodeName();
            content = item.getTextContent();
            // Only children carrying the item tag are added; the same text appearing twice is
            // stored once, because the target is a HashSet.
            if (tagNames[1].equals(nodeName)) {
                targetSet.add(content);
            }
        }
    }

    /**
     * Returns the internal set itself, not a copy.
     */
    public Set<String> getIds() {
        return ids;
    }

    public Set<String> getNames() {
        return names;
    }

}
