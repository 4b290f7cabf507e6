/*
 * Parses a DOM node into a list of TechLogFile entries while keeping the node's full XML as the
 * message content. It walks two levels down: children matching one table name act as containers,
 * their children matching another name are file entries, and each entry's children supply a name
 * and a size. Entries without a name are dropped and the size defaults to 0.0. A failure inside a
 * container is logged and ends parsing of that container only, keeping the files already added.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class TechLogFilesMessage2 extends BaseMessage {
	public TechLogFilesMessage2(int scid, Node node) throws Exception {
		super(scid);
		// Content is set before any parsing, so it survives even if every entry fails.
		this.setContent(XmlTool.nodeToString(node));
		NodeList scl = node.getChildNodes();
		for (int i = 0; i < scl.getLength(); ++i) {
			Node item = scl.item(i);
			if (item.getNodeName().equals(TechLogFilesMessage2.strings[5])) {
				try {
					NodeList fil = item.getChildNodes();
					for (int j = 0; j < fil.getLength(); ++j) {
						Node fileNode = fil.item(j);
						if (fileNode.getNodeName().equals(TechLogFilesMessage2.strings[2])) {
							String fname = null;
							// Reset for each file entry so a name or size never carries over from
							// the previous one.
							double fsize = 0.0;
							NodeList fiatt = fileNode.getChildNodes();
							for (int k = 0; k < fiatt.getLength(); ++k) {
								Node at = fiatt.item(k);
								// Children without child nodes, such as whitespace text between
								// elements, are skipped without logging.
								if (at.hasChildNodes()) {
									if (at.getNodeName().equals(TechLogFilesMessage2.strings[0])) {
										fname = at.getFirstChild().getNodeValue().trim();
									} else if (at.getNodeName().equals(TechLogFilesMessage2.strings[1])) {
										// Non-numeric text makes Double.valueOf throw, which jumps
										// to the catch below and skips the remaining entries of
										// this container.
										fsize = Double.valueOf(at.getFirstChild().getNodeValue().trim());
									} else {
										this.logger.error(TechLogFilesMessage2.strings[7] + at.getNodeName());
									}
								}
							}
							// An entry that supplied only a size is discarded.
							if (fname != null) {
								this.logger.trace(TechLogFilesMessage2.strings[6] + fname + TechLogFilesMessage2.strings[3] + fsize);
								this.techLogFiles.add(new TechLogFile(fname, fsize));
							}
						}
					}
				} catch (Exception e) {
					this.logger.error(TechLogFilesMessage2.strings[4], e);
				}
			}
		}
	}
	
	public List<TechLogFile> getTechLogFiles() {
		// Returns the internal list itself, so changes by a caller show up in this message.
		return this.techLogFiles;
	}
	
	private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
	private Logger logger = Logger.getLogger(this.getClass());
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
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
			// For example, index 6 gives 6 % 5 = 1 and is XORed with 20.
			switch (n % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 17;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
