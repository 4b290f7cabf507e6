/*
 * Builds a message from a DOM node by scanning its direct children for two kinds of section
 * elements, then reading each section's child elements and parsing their trimmed text into float,
 * long or String fields. Fields that no element sets keep the sentinel -1, and the name stays
 * null. A child whose value fails to parse is logged and skipped, so the rest of the message is
 * still read. Tag names and log texts are looked up by index in a static table that the static
 * initializer fills at class load, before any constructor runs. The getters only return what the
 * constructor stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage
{
    /**
     * Table of tag names and log texts, addressed by fixed index; the constructor's element
     * matching and error messages depend on each index keeping its meaning.
     */
    private static final String[] strings;

    /**
     * Only the node's direct children and their direct children are examined; names that match no
     * entry are ignored, and a repeated element overwrites the earlier value, so the last one in
     * document order wins.
     */
    public CoreAssetMessage(int messageId, Node node) throws Exception {
        super(messageId);
        // -1 marks a value absent from the XML, so a caller can tell a missing period from a real
        // 0; for example, with no period element getPeriodMs returns -1.
        this.scale = -1f;
        this.startTime = -1L;
        this.endTime = -1L;
        this.periodMs = -1L;
        this.sizeBytes = -1L;
        this.weight = -1f;
        this.ratio = -1f;
        this.offset = -1L;
        this.length = -1L;
        this.capacity = -1L;
        this.limit = -1L;
        // The logger must exist before parsing starts because both catch blocks write to it.
        this.log = Logger.getLogger(getClass());
        NodeList fieldsList = node.getChildNodes();
        // The current element name is kept outside the try so the catch can put it into the log
        // line.
        String str = "";
        int i = 0;
        while (i < fieldsList.getLength()) {
            Node field = fieldsList.item(i);
            // Children whose names match neither section entry, such as whitespace text nodes
            // between elements, fall through both branches and are skipped.
            if (field.getNodeName().equals(CoreAssetMessage.strings[15])) {
                NodeList reportList = field.getChildNodes();
                for (int j = 0; j < reportList.getLength(); j++) {
                    // Each child gets its own try, so one bad value does not abort the loop: a
                    // NumberFormatException, or a NullPointerException when an element has no text
                    // child, is logged and that field keeps its previous value.
                    try {
                        Node c_report = reportList.item(j);
                        str = c_report.getNodeName();
                        if (str.equals(CoreAssetMessage.strings[2])) {
                            // Trimming lets surrounding whitespace pass, so " 2.5 " parses as 2.5.
                            this.scale = Float.parseFloat(c_report.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[12])) {
                            // The status section can also set the name, so whichever section
                            // appears later in the document decides the result.
                            this.name = c_report.getFirstChild().getNodeValue().trim();
                        }
                        else if (str.equals(CoreAssetMessage.strings[16])) {
                            this.periodMs = Long.parseLong(c_report.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[10])) {
                            this.sizeBytes = Long.parseLong(c_report.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[11])) {
                            this.startTime = Long.parseLong(c_report.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[18])) {
                            this.endTime = Long.parseLong(c_report.getFirstChild().getNodeValue().trim());
                        }
                    }
                    catch (Exception err) {
                        // The log line carries the element name and the exception message so the
                        // failing value can be located.
                        this.log.error(CoreAssetMessage.strings[5] + str + CoreAssetMessage.strings[8] + err.getMessage() + CoreAssetMessage.strings[20]);
                    }
                }
            }
            else if (field.getNodeName().equals(CoreAssetMessage.strings[13])) {
                NodeList statusList = field.getChildNodes();
                for (int j = 0; j < statusList.getLength(); j++) {
                    try {
                        Node c_status = statusList.item(j);
                        str = c_status.getNodeName();
                        if (str.equals(CoreAssetMessage.strings[17])) {
                            this.weight = Float.parseFloat(c_status.getFirstChild().getNodeValue().trim());
                        }
                        if (str.equals(CoreAssetMessage.strings[7])) {
                            this.ratio = Float.parseFloat(c_status.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[3])) {
                            this.name = c_status.getFirstChild().getNodeValue().trim();
                        }
                        else if (str.equals(CoreAssetMessage.strings[19])) {
                            this.offset = Long.parseLong(c_status.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[6])) {
                            this.length = Long.parseLong(c_status.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[14])) {
                            this.capacity = Long.parseLong(c_status.getFirstChild().getNodeValue().trim());
                        }
                        else if (str.equals(CoreAssetMessage.strings[4])) {
                            this.limit = Long.parseLong(c_status.getFirstChild().getNodeValue().trim());
                        }
                    }
                    catch (Exception err) {
                        // Same handling as the report section, but with its own log texts.
                        this.log.error(CoreAssetMessage.strings[1] + str + CoreAssetMessage.strings[9] + err.getMessage() + CoreAssetMessage.strings[0]);
                    }
                }
            }
            // The counter is advanced at the end of the body.
            ++i;
        }
    }
    
    public float getScale() {
        return this.scale;
    }
    
    public long getStartTime() {
        return this.startTime;
    }
    
    public long getEndTime() {
        return this.endTime;
    }
    
    public long getPeriodMs() {
        return this.periodMs;
    }
    
    public long getSizeBytes() {
        return this.sizeBytes;
    }
    
    public String getName() {
        return this.name;
    }
    
    public float getWeight() {
        return this.weight;
    }
    
    public float getRatio() {
        return this.ratio;
    }
    
    public long getOffset() {
        return this.offset;
    }
    
    public long getLength() {
        return this.length;
    }
    
    public long getCapacity() {
        return this.capacity;
    }
    
    public long getLimit() {
        return this.limit;
    }
    
    /**
     * These fields are assigned only in the constructor and have no setters, so their values do
     * not change after construction.
     */
    private float scale;
    private long startTime;
    private long endTime;
    private long periodMs;
    private long sizeBytes;
    private String name;
    private float weight;
    private float ratio;
    private long offset;
    private long length;
    private long capacity;
    private long limit;
    private Logger log;
    
    static {
        // Tag names and log texts are stored XOR-encoded and decoded once at class load
        final String[] array = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each stored string is decoded in place, and the result replaces the original entry in
        // the array.
        for (int j = 0; j < array.length; j++) {
            char[] charArray = array[j].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int key;
                // The key is chosen by the character's position modulo 5, so it cycles through
                // five values; the character at index 7 uses case 2, key 69.
                switch (n % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 35;
                        break;
                }
                charArray[n] = (char) (charArray[n] ^ key);
            }
            // Interning puts each decoded value into the JVM string pool.
            array[j] = new String(charArray).intern();
        }
        // The static field is published only after every entry has been decoded.
        strings = array;
    }
}
