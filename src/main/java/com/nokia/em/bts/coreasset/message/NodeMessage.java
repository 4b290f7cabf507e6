/*
 * The constructor serialises the DOM node with XmlUtils.readXml and stores only the resulting
 * text, through setXml.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply carrying a node, built by {@link XmlMessageParser}; it keeps its element as XML text.
 */
public class NodeMessage extends BaseMessage {

	public NodeMessage(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}
}
