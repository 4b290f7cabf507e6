/*
 * Builds a map from an integer index to a set of RaeItem objects, read from one XML element. The
 * constructor checks the element's name and then calls parseGroups, which dispatches each child by
 * its name. One kind of child leads through readGroups to readGroup. readGroup collects the item
 * children into a set and files it under the group's index, and readItem fills each item's three
 * values. The other kinds of child set the inherited code and sharedFlag fields; every tag
 * comparison uses an entry of tagNames, and decode computes each entry once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node, holding sets of RAE items keyed by index.
 */

public class AntennaGroupMessage extends AntennaMessageBase {

    /**
     * Roles by index: 8 is the expected root name; 2, 3 and 4 pick the top-level handler; 9 marks
     * a group and 1 its index; 0 marks an item; 5, 6 and 7 name the item's primary, secondary and
     * tertiary values.
     */
    private static final String[] tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * readGroup replaces this with a fresh set each time it starts, so after parsing it refers to
     * the set of the last group read.
     */
    private Set<RaeItem> currentSet;
    /**
     * Stays null when the constructor returns early on a root element with a different name.
     */
    private Map<Integer, Set<RaeItem>> setsByIndex;

    // Tag names are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, so position 7 uses key
        // 106 (7 % 5 = 2). Running the routine again on its output restores the input, because XOR
        // with a fixed key undoes itself.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded names share one String instance; the lookups elsewhere
        // still compare with equals.
        return new String(chars).intern();
    }

    public AntennaGroupMessage(int messageId, Node node) {
        super(messageId);

        // For a node with any other name, the message keeps only its id, and getSetsByIndex
        // returns null.
        if (!tagNames[8].equals(node.getNodeName())) {
            return;
        }
        // Must exist before parsing, because readGroup puts each finished group into it.
        setsByIndex = new HashMap<Integer, Set<RaeItem>>();

        parseGroups(node);
    }

    private void parseGroups(final Node node) {
        NodeList childNodes;
        childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node curNode = childNodes.item(i);
            final String nodeName = curNode.getNodeName();
            // While the shared flag is set, each handler also runs the ones after it
            int handler;
            // Names are tested in order and the first match wins; children that match none, such
            // as whitespace text nodes, get -1 and fall to the default case.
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
                    readGroups(curNode);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 1: {
                    final String textContent = curNode.getTextContent();
                    // code is an inherited field, so a later child with this tag overwrites the
                    // value from an earlier one.
                    code = decodeText(textContent);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 2: {
                    // This handler always ends with break, so it is the last one any fall-through
                    // can reach.
                    this.sharedFlag = XmlUtils.readFlag(curNode);
                    break;
                }
                default:
                    break;
            }

        }
    }

    private void readGroups(final Node node) {
        NodeList childNodes;
        childNodes = node.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            final Node childNode = childNodes.item(j);
            // Only children carrying the group tag are read; all other children are skipped.
            if (tagNames[9].equals(childNode.getNodeName())) {
                readGroup(childNode);
            }
        }
    }

    private void readGroup(final Node node) {
        NodeList items;
        Node item;
        String nodeName;
        RaeItem antennaItem;
        // Stays 0 when a group has no index child, so such groups are filed under key 0. With
        // several index children, the last one wins.
        int indexNumber = 0;

        currentSet = new HashSet<RaeItem>();

        items = node.getChildNodes();
        for (int k = 0; k < items.getLength(); k++) {
            item = items.item(k);
            nodeName = item.getNodeName();
            // A new RaeItem is created for every child, but it is kept only when the child carries
            // the item tag.
            antennaItem = new RaeItem();

            if (tagNames[1].equals(nodeName)) {
                // Integer.valueOf throws NumberFormatException when the text is not a plain
                // decimal integer, including text padded with whitespace, and that exception ends
                // the constructor.
                indexNumber = Integer.valueOf(item.getTextContent());
                if (XmlCodeMessage.sharedFlag == 0) {
                    continue;
                }
            }
            if (tagNames[0].equals(nodeName)) {
                readItem(item,antennaItem);
                currentSet.add(antennaItem);
            }
        }
        // put replaces any earlier group with the same index; for example, two groups both indexed
        // 3 leave only the second group's set.
        setsByIndex.put(indexNumber, currentSet);
    }

    private void readItem(final Node item, RaeItem antennaItem) {
        String value;
        NodeList childNodes;
        Node childNode;
        String nodeName;

        childNodes = item.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            nodeName = childNode.getNodeName();
            // getTextContent joins the text of all descendants. A repeated value tag calls the
            // setter again with the later text.
            value = childNode.getTextContent();

            if (tagNames[5].equals(nodeName)) {
                antennaItem.setPrimaryValue(value);
                if (XmlCodeMessage.sharedFlag == 0) {
                    continue;
                }
            }

            if (tagNames[6].equals(nodeName)) {
                antennaItem.setSecondaryValue(value);
                if (XmlCodeMessage.sharedFlag == 0) {
                    continue;
                }
            }

            if (tagNames[7].equals(nodeName)) {
                antennaItem.setTertiaryValue(value);
            }
        }
    }

    public Map<Integer, Set<RaeItem>> getSetsByIndex() {
        // Returns the internal map itself rather than a copy, so changes a caller makes are seen
        // by this message.
        return setsByIndex;
    }


}
