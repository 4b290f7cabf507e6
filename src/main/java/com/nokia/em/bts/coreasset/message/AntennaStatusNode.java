/*
 * Wraps one XML node as an antenna status message. XmlUtils.readXml turns the node into text once
 * at construction, and getDetails returns that text.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Status of an antenna: a status code and its details, which are the element as XML text.
 * No element name is known here, so the status stays -1.
 */
public class AntennaStatusNode extends BaseMessage {

	private int status = -1;

	private String details;

	public AntennaStatusNode(int messageId, Node node) {
		super(messageId);
		// The node is read only here, so later changes to the DOM are not reflected in the
		// details.
		details = XmlUtils.readXml(node);
	}

	public int getStatus() {
		return status;
	}

	public String getDetails() {
		return details;
	}
}
