/*
 * Builds two sets of strings and an ordered list of RaeEntry2 objects, read from one XML element.
 * The constructor checks the element's name, then parseAntennas dispatches each child by its name.
 * One kind of child goes through readIdSets and readSetItems, which fill childIds or childNames.
 * Another kind goes to readEntries, which turns each entry child into a RaeEntry2 holding three
 * values, and the remaining kinds set the inherited code and sharedFlag fields. Tag names are
 * looked up by index in tagNames, and decode builds each one once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry2;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node, holding two sets of texts and a list of RAE entries.
 */
public class AntennaRaeMessage extends AntennaMessageBase {

    /**
     * Roles by index: 0 is the expected root name; 4, 1, 2 and 3 pick handlers 0 to 3; 5 and 6
     * mark the id and name lists, and 7 marks their items; 11 marks an entry, whose values are
     * named by 8, 10 and 9.
     */
    private static final String[] tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Filled from item texts under the tag-5 list; the HashSet drops repeats, so the text "a"
     * appearing twice is stored once.
     */
    private Set<String> childIds;
    private Set<String> childNames;
    /**
     * Keeps entries in document order, and unlike the sets it also keeps duplicates.
     */
    private List<RaeEntry2> antennaEntries;

    // Tag names are stored XOR-encoded
    private static String decode(String encoded) {
        // The key cycles through 34, 58, 113, 38 and 52; position 5 starts the cycle again with 34
        // because 5 % 5 = 0.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AntennaRaeMessage(int messageId, Node node) {
        super(messageId);

        // For any other root name, all three collections stay null, and so do the values the
        // getters return.
        if (!tagNames[0].equals(node.getNodeName())) {
            return;
        }
        childIds = new HashSet<String>();
        childNames = new HashSet<String>();
        antennaEntries = new ArrayList<RaeEntry2>();

        parseAntennas(node);
    }

    private void parseAntennas(final Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node curNode = childNodes.item(i);
            final String nodeName = curNode.getNodeName();
            // While the shared flag is set, each handler also runs the ones after it
            int handler;
            // Names are tested in this order and the first match wins; children that match none
            // fall to the default case and are skipped.
            if (tagNames[4].equals(nodeName)) {
                handler = 0;
            } else if (tagNames[1].equals(nodeName)) {
                handler = 1;
            } else if (tagNames[2].equals(nodeName)) {
                handler = 2;
            } else if (tagNames[3].equals(nodeName)) {
                handler = 3;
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
                    readEntries(curNode);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 2: {
                    final String textContent = curNode.getTextContent();
                    // code is an inherited field, so a later child with this tag overwrites the
                    // earlier value.
                    code = decodeText(textContent);
                    if (XmlCodeMessage.sharedFlag == 0) {
                        break;
                    }
                }
                case 3: {
                    // This handler always ends with break, so any fall-through stops here.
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
            // A child with tag 5 fills childIds and a child with tag 6 fills childNames; a child
            // matching neither adds nothing.
            if (tagNames[5].equals(childNode.getNodeName())) {
                readSetItems(childNode,childIds);
                if (XmlCodeMessage.sharedFlag == 0) {
                    continue;
                }
            }

            if (tagNames[6].equals(childNode.getNodeName())) {
                readSetItems(childNode,childNames);
            }
        }
    }

    /**
     * targetSet is a raw Set, so its element type is not checked here; this method adds only
     * String texts to it.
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
            // Only children carrying the item tag contribute; other children, such as whitespace
            // text nodes, are passed over.
            if (tagNames[7].equals(nodeName)) {
                targetSet.add(content);
            }
        }
    }

    private void readEntries(final Node node) {
        NodeList childNodes;
        childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node childNode = childNodes.item(i);
            // A new RaeEntry2 is created for every child, but it is added only when the child
            // carries the entry tag.
            RaeEntry2 entry = new RaeEntry2();
            final String nodeName = childNode.getNodeName();

            // Unlike the other lookups, entry tags and their value tags are matched ignoring case.
            if (tagNames[11].equalsIgnoreCase(nodeName)) {
                NodeList entryChildren = childNode.getChildNodes();
                Node entryNode;
                String subNodeName;
                String textContent;
                for (int j = 0; j < entryChildren.getLength(); j++) {
                    entryNode = entryChildren.item(j);
                    subNodeName = entryNode.getNodeName();
                    textContent = entryNode.getTextContent();
                    // Tags are checked in the order 8, 10, 9, and they set the primary, secondary
                    // and tertiary values respectively; a repeated tag calls the setter again with
                    // the later text.
                    if (tagNames[8].equalsIgnoreCase(subNodeName)) {
                        entry.setPrimaryValue(textContent);
                        if (XmlCodeMessage.sharedFlag == 0) {
                            continue;
                        }
                    }

                    if (tagNames[10].equalsIgnoreCase(subNodeName)) {
                        entry.setSecondaryValue(textContent);
                        if (XmlCodeMessage.sharedFlag == 0) {
                            continue;
                        }
                    }
                    if (tagNames[9].equalsIgnoreCase(subNodeName)) {
                        entry.setTertiaryValue(textContent);
                    }
                }
                // The entry is added even when no value tag matched, so its fields stay as
                // RaeEntry2's constructor left them.
                antennaEntries.add(entry);
            }
        }
    }

    /**
     * The getters return the internal collections themselves, not copies.
     */
    public Set<String> getChildIds() {
        return childIds;
    }

    public Set<String> getChildNames() {
        return childNames;
    }

    public List<RaeEntry2> getEntries() {
        return antennaEntries;
    }

}
