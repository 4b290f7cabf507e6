/* Replacement for the outside framework class com.nokia.em.poseidon.util.xml.XmlEscaper: escaping of XML text. */
package com.nokia.em.poseidon.util.xml;

/**
 * XML text helpers.
 */
public final class XmlEscaper {

    private XmlEscaper() {
    }

    /** Returns the text with the XML special characters replaced by entities. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
