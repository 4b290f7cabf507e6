/*
 * Models one cabinet test run that a worker thread drives over a BTS connection. The constructor
 * builds a description text from the run's settings. start launches a CabinetTestTask, which
 * shares this object's connection, listener, id and the started and cancelled flags. stop sets the
 * cancel flag that the task reads and sends a message to the BTS. parseScenarios, reportResult and
 * processMessages are helpers that the task calls to turn the BTS file and replies into listener
 * calls.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.ScenarioEntriesMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Class that implements the functionality for the Cabinet Tests.
 */
public class CabinetTestScenario implements Scenario {
    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] STRINGS = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        ""
    });

    BtsConnection connection;

    CabinetTestListener listener;

    String description;

    String scenarioName;

    // timeout in seconds; when positive, a timeout task is scheduled once the scenario has started.
    int timeoutSeconds;

    /**
     * Set by start and cleared by CabinetTestTask.cleanup, so a scenario can be started again only
     * after its task has cleaned up.
     */
    boolean started = false;

    /**
     * Set by stop and read by the task after the entry file is parsed and when the create reply
     * fails; then the task reports 62.
     */
    boolean cancelled = false;

    /**
     * Assigned by the task from connection.createScenario(); until then it keeps the int default
     * of 0, which stop would use if called first.
     */
    int scenarioId;

    ScenarioRegistry scenarioRegistry;

    /**
     * Defaults to BTS; the twelve-argument constructor or setTarget can replace it before the task
     * puts it into the CreateScenarioMessage.
     */
    MessageTarget target = MessageTarget.BTS;

    /**
     * Static and package-visible so CabinetTestTask logs through the same logger.
     */
    static Logger log = Logger.getLogger(CabinetTestScenario.class);
        
    /** Conctructor. */
    public CabinetTestScenario(BtsConnection connection, CabinetTestListener listener,
        int timeout, boolean isPeriodic, int id, int containerId, int periodicity, int profile,
        int user, int channels, int additionalValue) {
            
        this.connection = connection;
        
        this.listener = listener;
        
        // The same name is used for the registry lookup in stop and for the create, start and
        // registry messages.
        scenarioName = STRINGS[4];
        
        timeoutSeconds = timeout;
        
        // The fragments are joined in a fixed order, each value between its own prefix and suffix
        // text; the finished text is sent to the BTS by the task in the CreateScenarioMessage.
        StringBuffer sb = new StringBuffer();
        sb.append(STRINGS[21] + timeoutSeconds + STRINGS[8]);
        sb.append(STRINGS[22]);
        sb.append(STRINGS[23] + profile + STRINGS[14]);
        sb.append(STRINGS[15] + user + STRINGS[10]);
        sb.append(STRINGS[24] + channels + STRINGS[16]);
        sb.append(STRINGS[5] + additionalValue + STRINGS[12]);
        sb.append(STRINGS[20]);
        sb.append(STRINGS[7]);
        sb.append(STRINGS[13] + id + STRINGS[18]);
        sb.append(STRINGS[9] + containerId + STRINGS[17]);
        sb.append(STRINGS[2] + periodicity + STRINGS[11]);
        sb.append(STRINGS[6]);
        sb.append(STRINGS[3] + isPeriodic + STRINGS[19]);
        
        description = sb.toString();
        // Taken once here, so every later registry call on this object uses the same shared
        // registry.
        scenarioRegistry = ScenarioRegistry.getInstance();
    }

    /** Conctructor. */
    public CabinetTestScenario(BtsConnection connection, CabinetTestListener listener,
        int timeout, boolean isPeriodic, int id, int containerId, int periodicity, int profile,
        int user, int channels, int additionalValue, MessageTarget target) {
        
        // The settings and description are built by the main constructor first, and only then is
        // the default BTS target replaced.
        this(connection, listener, timeout, isPeriodic, id, containerId, periodicity, profile, 
                user, channels, additionalValue);
        this.target = target;
    }

    /** Parses a list of scenario entries. */
    public static List<ScenarioEntry> parseScenarios(Element docElement) {
        // Every matching element anywhere below docElement is read, not only its direct children.
        NodeList list = docElement.getElementsByTagName(STRINGS[41]);
        
        ArrayList<ScenarioEntry> entryList = new ArrayList<ScenarioEntry>();
        // These values only matter if the list is empty; each loop pass resets all four fields
        // before reading an entry.
        String name = STRINGS[38];
        String type = STRINGS[36];
        String module = STRINGS[47];
        int code = -1;
        
        // Entries are read one at a time; a failure inside one is logged and drops only that
        // entry, so the result may be shorter than the node list.
        for (int i = 0; i < list.getLength(); i++) {
            try {
                NodeList elementList = list.item(i).getChildNodes();
        
                // The reset keeps values from the previous entry from leaking into an entry that
                // lacks some children.
                name = STRINGS[39];
                type = STRINGS[43];
                module = STRINGS[34];
                code = -1;
        
                for (int j = 0; j < elementList.getLength(); j++) {
                    Node node = elementList.item(j);
                    // Children with no child nodes, such as empty elements, are skipped, and the
                    // default for that field is kept.
                    if (node.hasChildNodes()) {
                        String nodeName = node.getNodeName();
                        // Only the first child is read; if that child is an element, its node
                        // value is null, the trim throws, and the whole entry goes to the catch
                        // block.
                        String data = node.getFirstChild().getNodeValue().trim();
                        if (nodeName.equalsIgnoreCase(STRINGS[49])) {
                            name = data;
                        } else if (nodeName.equalsIgnoreCase(STRINGS[31])) {
                            type = data;
                        } else if (nodeName.equalsIgnoreCase(STRINGS[45])) {
                            module = data;
                        } else if (nodeName.equalsIgnoreCase(STRINGS[48])) {
                            // Text that matches none of the four words leaves code at -1.
                            if (data.equalsIgnoreCase(STRINGS[30])) {
                                code = 0;
                            } else if (data.equalsIgnoreCase(STRINGS[37])) {
                                code = 1;
                            } else if (data.equalsIgnoreCase(STRINGS[35])) {
                                code = 2;
                            } else if (data.equalsIgnoreCase(STRINGS[40])) {
                                code = 3;
                            }
                        }
                    }
                }
                // Tag names are compared without regard to case; if one tag appears twice, the
                // later value wins.
                ParsedEntry entry = new ParsedEntry(name, type, module, code);
                entryList.add(entry);
            } catch (Exception e) {
                // The log shows the values read so far for the failed entry, which helps to find
                // the bad XML node.
                log.error(STRINGS[42] + name + STRINGS[32] + type + STRINGS[44] + module + STRINGS[33] + code
                    + STRINGS[46] + e.getMessage());
            }
        }
        // The list is trimmed to its size before it is returned.
        entryList.trimToSize();
        return entryList;
    }

    /** Starts the scenario. */
    @Override
    public void start() {
        // A second start before cleanup throws instead of launching a second task on the same id.
        if (started == true) {
            throw new IllegalStateException(STRINGS[0]);
        }
        // The flag is set before the task thread starts, so a stop that arrives before the task
        // runs still sees the scenario as started.
        started = true;

        log.debug(STRINGS[1]);
        new CabinetTestTask(this).start();
    }

    /** Cancels the scenario.
     */
    @Override
    public boolean stop() {
        // Before start this only logs; either way the method returns true.
        if (started) {
            cancelled = true;
            // The connection is interrupted only when the registry finds no entry under this name;
            // once the task has registered the scenario, only the message below is sent.
            if (scenarioRegistry.find(0, scenarioName) == null) {
                connection.interruptScenario(scenarioId);
            }
            // This message is sent on every stop of a started scenario, whether or not the
            // interrupt was done.
            ScenarioStartMessage2 message = new ScenarioStartMessage2(scenarioId, scenarioName);
            connection.sendToBTS(message);
        } else {
            log.debug(STRINGS[50]);
            return true;
        }
            
        return true;
    }

    void reportResult(int code) {
        // Codes 27, 42, 60 and 62 reach the listener unchanged, and every other code becomes -1;
        // for example 34 gives -1, which cannot happen from the task, since it calls this only
        // when the code is not 34.
        switch (code) {
        case 27:
            listener.notifyResult(27);
            break;
        case 42: // 0x2A
            listener.notifyResult(42);
            break;
        case 60: // 0x3C
            listener.notifyResult(60);
            break;
        case 62:
            listener.notifyResult(62);
            break;
        default:
            listener.notifyResult(-1);
        }
    }

    void processMessages(ScenarioEntriesMessage message) {
        // Entries are cast to ScenarioEntry, so a message holding other objects would throw a
        // ClassCastException out of this method.
        for (Iterator iterator =  message.getEntries().iterator(); iterator.hasNext();) {
            
            ScenarioEntry scenarioEntry = (ScenarioEntry)iterator.next();
            // Null entries are logged and skipped, and the rest of the message is still delivered.
            if (scenarioEntry == null) {
                log.debug(STRINGS[27]);
                continue;
            }
            // A listener exception is logged with the entry's fields and does not stop delivery of
            // the remaining entries.
            try {
                listener.notifyEntry(scenarioEntry);
            } catch (Exception e) {
                log.error(new StringBuilder().append(STRINGS[25]).append(scenarioEntry.getName()).
                    append(STRINGS[26]).append(scenarioEntry.getType()).append(STRINGS[29]).append(scenarioEntry.getMode()).
                    append(STRINGS[28]).append(scenarioEntry.getCode()).toString());
            }
        }

    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /** Decodes the stored texts with a repeating five-value mask. */
    private static String[] decode(String[] encoded) {
        // Each text is transformed on its own, and the output array has the same length and order
        // as the input.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends only on the character's position modulo 5; for example,
                // position 7 gives 7 % 5 = 2 and mask 22, and position 10 starts the cycle again
                // at 67.
                switch (pos % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 45;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
