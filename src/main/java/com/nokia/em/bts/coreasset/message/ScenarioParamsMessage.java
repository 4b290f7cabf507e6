/*
 * Builds a message from a DOM node by scanning its direct children: one child's trimmed text
 * selects an integer type, another's selects an integer code, and a third child is kept whole as
 * serialized XML in the label. Both node names and text values are matched against entries of a
 * static string table that the static initializer fills once through decodeString. The getters
 * only return what the constructor set, so type and code stay -1 and the label stays empty when no
 * matching child appears.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class ScenarioParamsMessage extends BaseMessage {
	public ScenarioParamsMessage(int scid, Node node) throws Exception {
		super(scid);
		NodeList scl = node.getChildNodes();
		for (int i = 0; i < scl.getLength(); ++i) {
			final Node item = scl.item(i);
			// Type and code are read only from children whose first child carries a non-null node
			// value, such as a text node; a child whose first child is an element is skipped here.
			if (item.hasChildNodes() && item.getFirstChild() != null && item.getFirstChild().getNodeValue() != null) {
				if (item.getNodeName().equals(ScenarioParamsMessage.strings[0])) {
					String msgname = item.getFirstChild().getNodeValue().trim();
					if (msgname.equals(ScenarioParamsMessage.strings[2])) {
						this.type = 36;
					} else if (msgname.equals(ScenarioParamsMessage.strings[6])) {
						this.type = 37;
					} else if (msgname.equals(ScenarioParamsMessage.strings[5])) {
						this.type = 66;
					} else if (msgname.equals(ScenarioParamsMessage.strings[8])) {
						this.type = 88;
					} else if (msgname.equals(ScenarioParamsMessage.strings[7])) {
						this.type = 89;
					} else if (msgname.equals(ScenarioParamsMessage.strings[9])) {
						this.type = 27;
					} else {
						// Any unmatched name falls back to 28, so once a type child is present the
						// type is never left at -1; with duplicate type children the last one
						// wins.
						this.type = 28;
					}
				} else if (item.getNodeName().equals(ScenarioParamsMessage.strings[13])) {
					String s = item.getFirstChild().getNodeValue().trim();
					// Unmatched code text has no fallback, so the code keeps -1 or the value set
					// by an earlier child.
					if (s.equals(ScenarioParamsMessage.strings[12])) {
						this.code = 90;
					} else if (s.equals(ScenarioParamsMessage.strings[10])) {
						this.code = 91;
					} else if (s.equals(ScenarioParamsMessage.strings[1])) {
						this.code = 92;
					} else if (s.equals(ScenarioParamsMessage.strings[3])) {
						this.code = 93;
					} else if (s.equals(ScenarioParamsMessage.strings[4])) {
						this.code = 94;
					}
				}
			}
			// Checked outside the text guard above, so the label child is captured even when its
			// first child has no value.
			if (item.getNodeName().equals(ScenarioParamsMessage.strings[11])) {
				this.label = XmlTool.nodeToString(item);
			}
		}
	}
	
	public int getType() {
		return this.type;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	private int type = -1;
	private int code = -1;
	private String label = "";
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; ++n) {
			strings[n] = decodeString(encoded[n]);
		}
	}
	
	// XOR-decodes a string with a five-value repeating key
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; ++n) {
			int key;
			switch (n % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 113;
					break;
			}
			// The key cycles every five characters; for example, index 7 gives 7 % 5 = 2 and is
			// XORed with 9.
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
