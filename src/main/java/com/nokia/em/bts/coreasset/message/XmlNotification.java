/*
 * Keeps the DOM node itself rather than XML text; getNode returns that same reference, so changes
 * to it are seen by every holder.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Notification built by {@link XmlMessageParser}; it hands out its element.
 */
public class XmlNotification extends BaseMessage {

	private Node node;

	public XmlNotification(int messageId, Node node) {
		super(messageId);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
