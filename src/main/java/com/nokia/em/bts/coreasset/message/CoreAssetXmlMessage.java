package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage extends BaseMessage {

    private int count, type, mode;

    private NodeList children;

    // Store for tags, encoded; decoded once in the static initializer below
    private static final String[] tagNames = {
            "S\010P\033a" + '\"' + "\"x/",
            "7\021T;$\'",
            "\\\u000fG \035",
            "\026\t_\u001f!\037\bv5$",
            "M\016?\u0011>\001",
            "0\u001d^<,",
            ".\017S\013;:",
            "x+V;`k/u",
            "s+R%<&;t",
            "9\021S8 ",
            "IGKQ7D",
            "\021V\030\031\033\031KF",
            "\030_*Q:?\0374",
            "A[",
            "A(",
            "o\033Z ",
            "A\033I",
            "m\011B.;E",
            "e+_+c3",
            "a*N#a\0254",
            "O \000<!*",
            "_\030H\033<\031|",
            "{\031R:\037|",
            "v\beh\n*i",
            "\006=qR\r:\000<$a;",
            "m 7</",
            "t7 0",
            "t7 2" };

    static {
        for (int i = 0; i < tagNames.length; i++) {
            tagNames[i] = decode(tagNames[i]);
        }
    }

    // XORs each character with a key repeating every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Constructor
    public CoreAssetXmlMessage(int id, int count, int type, int mode,
            NodeList children) {
        super(id);
        this.count = count;
        this.type = type;
        this.mode = mode;
        this.children = children;
    }

    public CoreAssetXmlMessage(int id, Node node) throws Exception {
        super(id);

        // Init
        count = -1;
        type = -1;
        mode = -1;
        children = null;

        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {

            Node child = nodes.item(i);
            if (child.hasChildNodes()) {

                String sNodeName = child.getNodeName();
                String sNodeValue = child.getFirstChild().getNodeValue();
                if (sNodeValue != null) {
                    sNodeValue = sNodeValue.trim();
                    try {

                        // Read mode
                        if (sNodeName.compareToIgnoreCase(tagNames[25]) == 0) {
                            parseMode(sNodeValue);
                        }
                        // Read number of items
                        else if (sNodeName.compareTo(tagNames[24]) == 0) {
                            count = Integer.parseInt(sNodeValue);
                        }
                        // Read core asset type
                        else if (sNodeName.compareTo(tagNames[26]) == 0) {
                            parseType(sNodeValue);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
                // Read the nested core asset list
                if (sNodeName.compareToIgnoreCase(tagNames[27]) == 0) {
                    parseChildNodes(child.getChildNodes());
                }
            }
        }
    }

    public int getCount() {
        return count;
    }

    public final int getType() {
        return type;
    }

    public final int getMode() {
        return mode;
    }

    public final NodeList getChildren() {
        return children;
    }

    private void parseMode(String mode_) {
        if (mode_.compareToIgnoreCase(tagNames[12]) == 0) {
            mode = 23;
        }
        else if (mode_.compareToIgnoreCase(tagNames[13]) == 0) {
            mode = 22;
        }
        else if (mode_.compareToIgnoreCase(tagNames[11]) == 0) {
            mode = 24;
        }
    }

    private void parseType(String type_) {
        if (type_.compareToIgnoreCase(tagNames[22]) == 0) {
            type = 10;
        }
        else if (type_.compareToIgnoreCase(tagNames[18]) == 0) {
            type = 4;
        }
        else if (type_.compareToIgnoreCase(tagNames[16]) == 0) {
            type = 13;
        }
        else if (type_.compareToIgnoreCase(tagNames[21]) == 0) {
            type = 3;
        }
        else if (type_.compareToIgnoreCase(tagNames[23]) == 0) {
            type = 14;
        }
        else if (type_.compareToIgnoreCase(tagNames[20]) == 0) {
            type = 11;
        }
        else if (type_.compareToIgnoreCase(tagNames[19]) == 0) {
            type = 12;
        }
        else if (type_.compareToIgnoreCase(tagNames[17]) == 0) {
            type = 5;
        }
        else if (type_.compareToIgnoreCase(tagNames[15]) == 0) {
            type = 48;
        }
        else if (type_.compareToIgnoreCase(tagNames[14]) == 0) {
            type = 78;
        }
    }

    private void parseChildNodes(NodeList children_) {
        for (int i = 0; i < children_.getLength(); i++) {
            Node node = children_.item(i);

            if (node.getNodeName().equalsIgnoreCase(tagNames[4])) {
                type = 10;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[1])) {
                type = 14;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[5])) {
                type = 51;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[10])) {
                type = 5;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[3])) {
                type = 4;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[7])) {
                type = 3;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[0])) {
                type = 11;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[6])) {
                type = 12;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[9])) {
                type = 13;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[2])) {
                type = 48;
                children = node.getChildNodes();
            }
            else if (node.getNodeName().equalsIgnoreCase(tagNames[8])) {
                type = 78;
                children = node.getChildNodes();

            }
        }
    }

}
