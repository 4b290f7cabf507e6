/*
 * Holds a BTS reply's backhaul parameters as a map, built once in the constructor by handing the
 * DOM node to AcNonOpBackhaulConfig.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Reply with the backhaul parameters, read from the children of its element.
 */
public class BackhaulParamsMessage extends BaseMessage {

	private Map<BackhaulParam, String> parameters;

	public BackhaulParamsMessage(int messageId, Node node) {
		super(messageId);
		parameters = new AcNonOpBackhaulConfig(node).getParams();
	}

	/**
	 * Returns the map reference that getParams produced, not a copy made here.
	 */
	public Map<BackhaulParam, String> getParameters() {
		return parameters;
	}
}
