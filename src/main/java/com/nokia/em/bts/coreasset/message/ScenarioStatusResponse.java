/*
 * Reply whose constructor only serialises the node through XmlUtils.readXml and setXml. getStatus
 * and getResult read the same field.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Reply to a scenario request: a status (36: success). It keeps the element it is built from
 * as XML text; no element name is known here, so the status stays -1.
 */
public class ScenarioStatusResponse extends BaseMessage {

	/**
	 * Not assigned anywhere in this class, so both getters return -1.
	 */
	private int status = -1;

	public ScenarioStatusResponse(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}

	public int getStatus() {
		return status;
	}

	/** Same as {@link #getStatus()}. */
	public int getResult() {
		return status;
	}
}
