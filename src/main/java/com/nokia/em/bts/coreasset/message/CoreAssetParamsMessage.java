/*
 * Holds a fixed set of numeric and boolean parameters tagged with a transaction id. It is built
 * either directly from values or by walking the child elements of a DOM node. The parsing
 * constructor matches element names against a string table built once in the static block. It
 * fills fields through a shared helper plus per-section branches, and logs and skips any child
 * whose value fails to parse. Fields left unset keep their -1 or false defaults, which the getters
 * return unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents CoreAssetParamsMessage
 */
public class CoreAssetParamsMessage extends BaseMessage {
	/**
	 * Sets each parsed field directly; fields it does not take, such as countA or gainA, keep
	 * their initializer defaults.
	 */
	public CoreAssetParamsMessage(int transId, float primaryRatio, float secondaryRatio, boolean flagOne,
			boolean flagTwo, long timeoutA, long timeoutB, long limitA, long limitB, long limitC) {
		super(transId);
		this.primaryRatio = primaryRatio;
		this.secondaryRatio = secondaryRatio;
		this.flagOne = flagOne;
		this.flagTwo = flagTwo;
		this.timeoutA = timeoutA;
		this.timeoutB = timeoutB;
		this.limitA = limitA;
		this.limitB = limitB;
		this.limitC = limitC;
	}

	/**
	 * Reads the top-level children in order and acts on only three kinds of element, ignoring all
	 * others. A flag element with no text child throws out of the constructor, while failures
	 * inside the two section loops are caught per element.
	 */
	public CoreAssetParamsMessage(int transId, Node node) throws Exception {
		super(transId);
		// The child list is taken before node is reused as the loop variable, so reassigning node
		// does not change what is iterated.
		NodeList nodes = node.getChildNodes();
		String name = "";
		for (int i = 0; i < nodes.getLength(); i++) {
			node = nodes.item(i);
			if ((node.getNodeName().equals(elementNames[14])) || (node.getNodeName().equals(elementNames[20]))) {
				// Boolean.valueOf gives true only for the text true in any letter case; any other
				// text, e.g. yes, gives false and ends parsing below.
				flagTwo = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
				// when the flag is off, the remaining elements are not parsed
				if (!isFlagTwo()) {
					return;
				}
			} else if (node.getNodeName().equals(elementNames[15])) {
				NodeList childNodes = node.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					node = childNodes.item(j);
					name = node.getNodeName();
					try {
						// Runs first for every child, so primaryRatio, timeoutA and timeoutB are
						// accepted in either section, and a later occurrence overwrites an earlier
						// one.
						applyElement(node, name);
						if (name.equals(elementNames[17])) {
							flagOne = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[9])) {
							secondaryRatio = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[12])) {
							limitA = Long.parseLong(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[16])) {
							limitB = Long.parseLong(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[19])) {
							limitC = Long.parseLong(node.getFirstChild().getNodeValue().trim());
						}
					} catch (Exception e) {
						// Logs the failing element name and exception message, then continues with
						// the next child; the field keeps its previous value.
						this.log.error(elementNames[5] + name + elementNames[18] + e.getMessage() + elementNames[8]);
					}
				}
			} else if (node.getNodeName().equals(elementNames[11])) {
				NodeList childNodes = node.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					node = childNodes.item(j);
					name = node.getNodeName();
					try {
						applyElement(node, name);
						if (name.equals(elementNames[6])) {
							flagThree = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[4])) {
							gainA = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[7])) {
							countA = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
						} else if (name.equals(elementNames[21])) {
							countB = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
						}
					} catch (Exception e) {
						// Same recovery as the first section: this child is skipped and the loop
						// goes on.
						this.log.error(elementNames[10] + name + elementNames[13] + e.getMessage() + elementNames[3]);
					}
				}
			}
		}
	}

	public float getPrimaryRatio() {
		return this.primaryRatio;
	}

	public float getSecondaryRatio() {
		return this.secondaryRatio;
	}

	public boolean isFlagOne() {
		return this.flagOne;
	}

	public boolean isFlagTwo() {
		return this.flagTwo;
	}

	public long getTimeoutA() {
		return this.timeoutA;
	}

	public long getTimeoutB() {
		return this.timeoutB;
	}

	public long getLimitA() {
		return this.limitA;
	}

	public long getLimitB() {
		return this.limitB;
	}

	public long getLimitC() {
		return this.limitC;
	}

	public boolean isFlagThree() {
		return this.flagThree;
	}

	public float getGainA() {
		return this.gainA;
	}

	public int getCountA() {
		return this.countA;
	}

	public int getCountB() {
		return this.countB;
	}

	public float getGainB() {
		return this.gainB;
	}

	public boolean isFlagFour() {
		return this.flagFour;
	}

	public long getSizeA() {
		return this.sizeA;
	}

	public long getSizeB() {
		return this.sizeB;
	}

	public float getRatioC() {
		return this.ratioC;
	}

	public long getIntervalA() {
		return this.intervalA;
	}

	public long getIntervalB() {
		return this.intervalB;
	}

	/**
	 * Parses the three values shared by both sections; a non-matching name leaves every field
	 * untouched. Parse errors and a missing text child propagate to the caller's catch block.
	 */
	private void applyElement(Node node, String name) {
		if (name.equals(elementNames[2])) {
			this.primaryRatio = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
		} else if (name.equals(elementNames[0])) {
			this.timeoutA = Long.parseLong(node.getFirstChild().getNodeValue().trim());
		} else if (name.equals(elementNames[1])) {
			this.timeoutB = Long.parseLong(node.getFirstChild().getNodeValue().trim());
		}
	}

	/**
	 * Unless a constructor sets them, numeric fields hold -1 and flags hold false.
	 */
	private float primaryRatio = -1.0F;
	private float secondaryRatio = -1.0F;
	private boolean flagOne;
	private boolean flagTwo;
	private long timeoutA = -1L;
	private long timeoutB = -1L;
	private long limitA = -1L;
	private long limitB = -1L;
	private long limitC = -1L;
	private float gainA = -1.0F;
	private boolean flagThree;
	private int countA = -1;
	private int countB = -1;

	private float gainB = -1.0F;
	private boolean flagFour;
	private long sizeA = -1L;
	private long sizeB = -1L;
	private float ratioC = -1.0F;
	private long intervalA = -1L;
	private long intervalB = -1L;
	/**
	 * Filled by the static block before any constructor runs; parsing and log messages refer to
	 * entries by fixed index, so their order must not change.
	 */
	private static final String[] elementNames;


	static
	{
		// element names are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// The key cycles through five values by character position modulo 5, e.g. position
				// 7 uses the key for 7 % 5 = 2.
				switch (j % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 15;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			// Interning returns canonical instances, but comparisons elsewhere use equals, so
			// matching does not depend on it.
			decoded[i] = new String(chars).intern();
		}
		elementNames = decoded;
	}
	/**
	 * Instance field initializers run right after super(transId), so log is ready before either
	 * constructor body uses it.
	 */
	private Logger log = Logger.getLogger(getClass());
}
