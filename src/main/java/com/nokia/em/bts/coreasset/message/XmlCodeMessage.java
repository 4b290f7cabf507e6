/*
 * Reply whose constructor only serialises the node through setXml, so getCode always returns -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply with a result code, built by {@link XmlMessageParser}. It keeps its element as XML
 * text; no element name is known here, so the code stays -1.
 * <p>
 * Also holds the control flags that the parsing code of this package reads; they are 0.
 */
public class XmlCodeMessage extends BaseMessage {

	/**
	 * Public, static and non-final: any code can change these flags, and every user in the JVM
	 * sees the change.
	 */
	public static int sharedFlag = 0;

	public static int controlFlag = 0;

	public static int hasDebugBreakPoint = 0;

	private int code = -1;

	public XmlCodeMessage(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}

	public int getCode() {
		return code;
	}
}
