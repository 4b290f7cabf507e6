/* Replacement for the outside framework class com.nokia.em.bts.rp.master.tool.XmlTool: writes a DOM node as text. */
package com.nokia.em.bts.rp.master.tool;

import org.w3c.dom.Node;

/**
 * XML helper.
 */
public final class XmlTool {

    private XmlTool() {
    }

    /** Returns the node written as XML text, or null on failure. */
    public static String nodeToString(Node node) {
        return XmlUtils.readXml(node);
    }
}
