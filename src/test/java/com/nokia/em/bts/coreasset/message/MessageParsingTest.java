/*
 * Builds each message from a standalone <reply> element made by element(), with or without one
 * text child, and checks what the message reads from it.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The message classes built from a DOM element directly (their element names are hidden texts, so
 * none of them comes from the wire).
 */
class MessageParsingTest {

    private static Element element(String text) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = doc.createElement("reply");
        // With null the element has no child node at all, not an empty text node.
        if (text != null) {
            element.appendChild(doc.createTextNode(text));
        }
        return element;
    }

    @Test
    void encodedMessagesCarryTheElementText() throws Exception {
        assertEquals("QUJD", new EncodedContentMessage(1, element("QUJD")).getContent());
        assertEquals("QUJD", new EncodedPayloadMessage(1, element("QUJD")).getContent());
    }

    @Test
    void paramMessageOfAnEmptyElementWithTheDebugFlagSet() throws Exception {
        // The flag is static and shared, so finally restores 0 even when the assertion fails.
        XmlCodeMessage.hasDebugBreakPoint = 1;
        try {
            assertEquals(-1, new CoreAssetParamMessage(1, element(null)).getStatusCode());
        } finally {
            XmlCodeMessage.hasDebugBreakPoint = 0;
        }
    }
}
