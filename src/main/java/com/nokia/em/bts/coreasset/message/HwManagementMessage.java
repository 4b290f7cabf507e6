/*
 * Reads one hardware description from a DOM node into an HwBinding that starts in the ACTIVE
 * state. The constructor walks the node's direct children, matches each child's name against a
 * table of constant names and passes that child's trimmed text to the matching setter. getHwConfig
 * then hands out the filled binding, and any exception from the DOM calls or setters leaves the
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBinding;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwManagementMessage extends BaseMessage {

	/**
	 * Created together with the message, so getHwConfig never returns null.
	 */
	private HwBinding hwConfig = new HwBinding();

	/**
	 * Create message with HW configuration 
	 * @param messageId
	 * @throws Exception
	 */
	public HwManagementMessage(int messageId, Node hardware) throws Exception {
		super(messageId);

		// Set once here, before any child is read; the name chain below never calls setState.
		hwConfig.setState(HwBinding.HwState.ACTIVE);

		NodeList nodes = hardware.getChildNodes();	
	    Node val = null;
		for(int i=0; i<nodes.getLength(); i++)
		{
			// Only the first child is read, so a child holding plain text yields its single text
			// node; a child with no content has no first child and is skipped.
			val = nodes.item(i).getFirstChild();

			if(val != null)
                        try {
                            // Names are compared exactly and case-sensitively; a child whose name
                            // matches no table entry is ignored, and if two children share a name
                            // the setter is called once for each, in document order.
                            if(nodes.item(i).getNodeName().equals(lookupStrings[6]))
                                hwConfig.setId(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[10]))
                                hwConfig.setType(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[9]))
                                hwConfig.setName(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[3]))
                                hwConfig.setCode(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[8]))
                                hwConfig.setVersion(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[1]))
                                hwConfig.setSerial(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[2]))
                                hwConfig.setModel(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[4]))
                                hwConfig.setRevision(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[7]))
                                hwConfig.setVendor(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[5]))
                                hwConfig.setStatus(val.getNodeValue().trim());
                            else if(nodes.item(i).getNodeName().equals(lookupStrings[0]))
                                hwConfig.setNote(val.getNodeValue().trim());
                        }
                        catch (Exception e) {
                            throw e;
                        }
		}
	}

	/**
	 * Returns the binding itself, not a copy, so changes made by a caller show in later calls.
	 */
	public HwBinding getHwConfig() {
		return hwConfig;
	}

        // Restores an obfuscated string constant by XOR with a rotating key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
        
        private final static String[] lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

}
