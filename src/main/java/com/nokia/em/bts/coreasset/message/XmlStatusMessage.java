/*
 * Reply whose constructor only serialises the node through setXml. The code field is never
 * assigned, so getCode returns -1 for every instance.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply with a status code (36: success), built by {@link XmlMessageParser}. It keeps its
 * element as XML text; no element name is known here, so the code stays -1.
 */
public class XmlStatusMessage extends BaseMessage {

	private int code = -1;

	public XmlStatusMessage(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}

	public int getCode() {
		return code;
	}
}
