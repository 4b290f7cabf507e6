/*
 * Builds a message carrying a list of ScenarioEntry objects, each made from a name, priority and
 * enabled flag. One constructor wraps a single given entry; the other scans an XML document for
 * entry elements and turns each one that has children into an entry, in document order. Element
 * names and default texts come from tagNames, filled by the class initializer before any
 * constructor runs. The name, priority, enabled and entry fields end up holding the values of the
 * last entry built, while getEntries returns the whole list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class TestScenarioMessage extends BaseMessage {
    /**
     * Raw Vector of ScenarioEntry objects, created with room for ten and grown as needed;
     * getEntries hands out this same instance.
     */
    private final Vector entries;

    private int priority;

    private ScenarioEntry entry;

    private boolean enabled;

    private String name;

    /**
     * Eight entries used as element names (slots 0, 1, 4, 7), default names (2, 6) and
     * enabled-flag values (3, 5).
     */
    private final static String[] tagNames;

    static {
        String[] strings = new String[8];
        String[] target = strings;
        int idx = 0;
        String encoded = "";
        // After the initial -1 step, states 0 to 6 store slots 1 to 7 in order; state 6 writes
        // slot 7 and assigns tagNames, ending the loop after eight passes.
        int ctrState = -1;
        // decodes the XOR-encoded string table, one entry per pass
        outer:
        for (; ; ) {
            int f = ctrState;
            char[] cs = encoded.toCharArray();
            int length = cs.length;
            int startChar = 0;
            boolean decode = length <= 1;
            if (length == 0) { decode = false; }
            for (; ; ) {
                if (decode) {
                    int pos = startChar;
                    for (; ; ) {
                        char varChar = cs[pos];
                        int data;
                        switch (startChar % 5) {
                            case 0:
                                data = 19;
                                break;

                            case 1:
                                data = 124;
                                break;

                            case 2:
                                data = 40;
                                break;

                            case 3:
                                data = 94;
                                break;

                            default:
                                data = 116;
                                break;
                        }
                        cs[pos] = (char) (varChar ^ data);
                        startChar++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    decode = false;
                    continue;
                }
                if (length <= startChar) {
                    String decoded = new String(cs).intern();
                    switch (f) {
                        case 0:
                            target[idx] = decoded;
                            target = strings;
                            idx = 2;
                            encoded = "";
                            ctrState = 1;
                            continue outer;

                        case 1:
                            target[idx] = decoded;
                            target = strings;
                            idx = 3;
                            encoded = "";
                            ctrState = 2;
                            continue outer;

                        case 2:
                            target[idx] = decoded;
                            target = strings;
                            idx = 4;
                            encoded = "";
                            ctrState = 3;
                            continue outer;

                        case 3:
                            target[idx] = decoded;
                            target = strings;
                            idx = 5;
                            encoded = "";
                            ctrState = 4;
                            continue outer;

                        case 4:
                            target[idx] = decoded;
                            target = strings;
                            idx = 6;
                            encoded = "";
                            ctrState = 5;
                            continue outer;

                        case 5:
                            target[idx] = decoded;
                            target = strings;
                            idx = 7;
                            encoded = "";
                            ctrState = 6;
                            continue outer;

                        case 6:
                            target[idx] = decoded;
                            tagNames = strings;
                            break outer;

                        default:
                            target[idx] = decoded;
                            target = strings;
                            idx = 1;
                            encoded = "";
                            ctrState = 0;
                            continue outer;
                    }
                }
                decode = true;
            }
        }
    }

    public TestScenarioMessage(int msgId, String name, int priority, boolean enabled) {
        super(msgId);
        this.name = name;
        this.priority = priority;
        this.enabled = enabled;
        // The list starts with exactly this one entry.
        entry = new ScenarioEntry(name, priority, enabled);
        entries = new Vector(10);
        entries.addElement(entry);
    }

    public TestScenarioMessage(int msgId, Node rootElement)
            throws Exception {
        super(msgId);

        priority = -1;
        name = tagNames[6];
        entries = new Vector(10);
        String attr = "";
        enabled = false;

        entry = null;

        // The search covers the whole owner document, not only rootElement's subtree, so entry
        // elements outside rootElement are also collected.
        NodeList entryNodes = rootElement.getOwnerDocument().getElementsByTagName(tagNames[4]);

        try {
            // With no entry elements the message keeps an empty list, a null entry, priority -1,
            // enabled false and the slot 6 name.
            if (entryNodes.getLength() == 0) {
                return;
            }
        } catch (Exception e) {

            throw e;
        }

        Node n;
        NodeList childNodes;

        int i;

        for (i = 0; i < entryNodes.getLength(); i++) {
            n = entryNodes.item(i);
            // Entry elements with no children add nothing to the list.
            if (!n.hasChildNodes()) {
                continue;
            }
            childNodes = n.getChildNodes();
            // Defaults are reset for every entry so values from the previous element never carry
            // over; a missing child tag keeps its default, e.g. no priority tag gives -1.
            entry = null;
            priority = -1;
            name = tagNames[2];
            enabled = false;
            for (int j = 0; j < childNodes.getLength(); j++) {
                Node childRoot = childNodes.item(j);
                try {
                    if (childRoot.getNodeName().equals(tagNames[0])) {
                        // getFirstChild is not checked here, so a matching tag with no content
                        // throws NullPointerException out of the constructor; if the same tag
                        // appears twice, the later one wins.
                        name = childRoot.getFirstChild().getNodeValue().trim();
                    } else if (childRoot.getNodeName().equals(tagNames[7])) {
                        // Non-numeric priority text throws NumberFormatException out of the
                        // constructor.
                        priority = Integer.parseInt(childRoot.getFirstChild().getNodeValue().trim());
                    } else if (childRoot.getNodeName().equals(tagNames[1])) {
                        attr = childRoot.getFirstChild().getNodeValue().trim();
                        // The comparison ignores case; a value matching neither slot 3 nor slot 5
                        // leaves enabled at its reset value of false.
                        if (attr.equalsIgnoreCase(tagNames[3])) {
                            enabled = true;
                        } else if (attr.equalsIgnoreCase(tagNames[5])) {
                            enabled = false;
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
            // One entry is appended per element with children, after all its children are read.
            entry = new ScenarioEntry(name, priority, enabled);
            entries.addElement(entry);
        }
    }

    /**
     * Returns the internal Vector itself, so changes made by the caller are seen by this message.
     */
    public Vector getEntries() {

        return entries;
    }
}
