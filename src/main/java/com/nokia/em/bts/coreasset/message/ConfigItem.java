/*
 * Message that keeps one XML element as text, set through setXml at construction. It exposes
 * getters for name, value, id and description, and getKey returns the same field as getName.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * A configuration item (name, value, id and description), built from its element by
 * {@link XmlMessageParser} or read from a file. It keeps its element as XML text; no element
 * name is known here, so the values keep their defaults (id -1, texts null).
 */
public class ConfigItem extends BaseMessage {

	private String name;

	private String value;

	/**
	 * -1 means no id has been set.
	 */
	private int id = -1;

	private String description;

	public ConfigItem(int messageId, Node node) {
		super(messageId);
		// The node is serialised once here; nothing else reads it afterwards.
		setXml(XmlUtils.readXml(node));
	}

	public String getName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getKey() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
