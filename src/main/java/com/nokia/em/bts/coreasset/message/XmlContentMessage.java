/*
 * The constructor serialises the DOM node with XmlUtils.readXml and stores the text through
 * setXml.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply carrying content, built by {@link XmlMessageParser}; it keeps its element as XML text.
 */
public class XmlContentMessage extends BaseMessage {

	public XmlContentMessage(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}
}
