package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 *
 * Contains core asset list.
 */
public class CoreAssetListMessage extends BaseMessage {
    /** Type of message. */
    private final String kind;

    /** List of parsed items. */
    private List<CoreAssetItem> items;

    /** Maps asset names to codes. */
    private Map<String, Integer> codeMap;

    /** Currently selected asset code. */
    private Integer selectedCode;

    /** XML tags. */
    private static final String[] TAGS;

    // Decodes the XML tag names.
    static {
        final String[] encoded = new String[] {"", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""};
        final String[] strings = new String[encoded.length];
        for (int pos = 0; pos < encoded.length; pos++) {
            final char[] chars = encoded[pos].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int secret;
                switch (i % 5) {
                    case 0: secret = 13; break;
                    case 1: secret = 75; break;
                    case 2: secret = 37; break;
                    case 3: secret = 32; break;
                    default: secret = 87; break;
                }
                chars[i] = (char) (chars[i] ^ secret);
            }
            strings[pos] = new String(chars).intern();
        }
        TAGS = strings;
    }

    /**
     * Constructor of CoreAssetListMessage.
     * @param messageId Message id.
     */
    public CoreAssetListMessage(final int messageId) {
        super(messageId);
        kind = TAGS[0];
        items = new ArrayList<CoreAssetItem>(10);
    }

    /**
     * Constructor of CoreAssetListMessage.
     * @param messageId Message id.
     * @param restElement Parent XML node of element.
     */
    public CoreAssetListMessage(final int messageId, final Node restElement) {
        super(messageId);

        this.kind = TAGS[5];
        this.codeMap = this.buildCodeMap();
        this.items = new ArrayList<CoreAssetItem> (10);
        parseChildren(restElement);
    }


    /**
     * Builds the map of supported core asset codes.
     * @return core asset code map.
     */
    private Map<String, Integer> buildCodeMap() {
        Map<String, Integer> codeMap = new HashMap<String, Integer>(3);
        codeMap.put(TAGS[6], 34);
        return codeMap;
    }

    /**
     * Parse the children of the response node.
     *
     * @param parent the node to be parsed
     */
    private void parseChildren(final Node parent) {
        NodeList children = parent.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            // skip the text elements
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            if (TAGS[15].equals(child.getNodeName())) {
                String selectedAssetName = child.getTextContent().trim();
                selectedCode = codeMap.get(selectedAssetName);
            } else if (TAGS[14].equals(child.getNodeName())) {
            	parseItem(child);
            }
        }
    }

    /**
     * Parse an item node.
     *
     * @param parent the node to be parsed
     */
    private void parseItem(final Node parent) {
        CoreAssetItem item = new CoreAssetItem();
        NodeList children = parent.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {

            Node child = children.item(i);

            // skip the text elements
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            String value = child.getTextContent().trim();

            if (TAGS[2].equals(child.getNodeName())) {
                item.setIdentifier(value);
            } else if (TAGS[1].equals(child.getNodeName())) {
                item.setLabel(value);
            } else if (TAGS[4].equals(child.getNodeName())) {
                item.setDescription(value);
            } else if (TAGS[3].equals(child.getNodeName())) {
            	parseItemFields(item, child);
            }
        }

        items.add(item);
    }

    /**
     * Parse the item fields.
     *
     * @param item the item being built
     * @param field file item field
     */
    private void parseItemFields(final CoreAssetItem item, final Node field) {
        NodeList children = field.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            // skip the text elements
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            String valueContent = child.getTextContent().trim();

            if (TAGS[9].equals(child.getNodeName())) {
                item.setVersion(valueContent);
            } else if (TAGS[11].equals(child.getNodeName())) {
                item.setType(valueContent);
            } else if (TAGS[12].equals(child.getNodeName())) {
                item.setSize(valueContent);
            } else if (TAGS[8].equals(child.getNodeName())) {
                item.setDate(valueContent);
            } else if (TAGS[10].equals(child.getNodeName())) {
                item.setChecksum(valueContent);
            } else if (TAGS[7].equals(child.getNodeName())) {
                item.setPath(valueContent);
            } else if (TAGS[13].equals(child.getNodeName())) {
                item.setStatus(valueContent);
            }
        }
    }
    
    /**
     * Returns immutable list of available core assets.
     * @return Available core asset list.
     */
    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * Returns currently selected asset code.
     * @return Selected asset code.
     */
    public Integer getSelectedCode() {
        return selectedCode;
    }
}
