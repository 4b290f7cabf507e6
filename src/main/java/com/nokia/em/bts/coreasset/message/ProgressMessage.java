/*
 * Serialises the node with XmlUtils.readXml into its own report field, read back by getReport,
 * rather than storing it through setXml.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Progress report of a running scenario; the report is its element as XML text.
 */
public class ProgressMessage extends BaseMessage {

	private String report;

	public ProgressMessage(int messageId, Node node) {
		super(messageId);
		report = XmlUtils.readXml(node);
	}

	public String getReport() {
		return report;
	}
}
