/* Replacement for the outside framework class com.nokia.em.bts.rp.master.tool.XmlUtils: static XML and file helpers. */
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static XML and file helpers. None throws a checked exception; on failure they answer null
 * (false for the tests).
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /** Returns the node written as indented XML text, or null on failure. */
    public static String format(Node node) {
        return write(node, true);
    }

    /** Returns the node written as XML text, or null on failure. */
    public static String parse(Node node) {
        return write(node, false);
    }

    /** Returns the node written as XML text, or null on failure. */
    public static String readXml(Node node) {
        return write(node, false);
    }

    /** Returns the root element of the XML file at the path, or null on failure. */
    public static Element parse(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the root element of the XML file at the path, or null on failure. */
    public static Element parseXml(String path) {
        return parse(path);
    }

    /** Returns the root element of the XML file at the path, or null on failure. */
    public static Node readXmlFile(String path) {
        return parse(path);
    }

    /** Returns whether the node's text is {@code true}. */
    public static boolean readFlag(Node node) {
        return Boolean.parseBoolean(node.getTextContent().trim());
    }

    /** Returns whether the file starts as a gzip file does. */
    public static boolean isGzipFile(File file) {
        return startsWith(file, new byte[] {0x1f, (byte) 0x8b});
    }

    /** Returns whether the file starts as a zip file does. */
    public static boolean isZipFile(File file) {
        return startsWith(file, new byte[] {'P', 'K', 3, 4});
    }

    /**
     * Returns the file unpacked beside it if it is a gzip file (name without ".gz", or with
     * ".unpacked" added), else the file itself; null on failure.
     */
    public static File unpack(File file) {
        if (!isGzipFile(file)) {
            return file;
        }
        String name = file.getName();
        File target = new File(file.getParentFile(),
                name.endsWith(".gz") ? name.substring(0, name.length() - 3) : name + ".unpacked");
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    private static String write(Node node, boolean indent) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean startsWith(File file, byte[] magic) {
        byte[] head = new byte[magic.length];
        try (InputStream in = new FileInputStream(file)) {
            return in.readNBytes(head, 0, head.length) == head.length && Arrays.equals(head, magic);
        } catch (IOException e) {
            return false;
        }
    }
}
