/*
 * Reply whose constructor turns the node into XML text through XmlUtils.readXml and setXml.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Entries of a running cabinet test. It keeps its element as XML text; no element name is
 * known here, so the list of entries stays empty.
 */
public class ScenarioEntriesMessage extends BaseMessage {

	/**
	 * Created once and never filled here, so getEntries returns the same empty, mutable list on
	 * every call, and anything a caller adds stays in it.
	 */
	private List<ScenarioEntry> entries = new ArrayList<ScenarioEntry>();

	public ScenarioEntriesMessage(int messageId, Node node) {
		super(messageId);
		setXml(XmlUtils.readXml(node));
	}

	public List<ScenarioEntry> getEntries() {
		return entries;
	}
}
