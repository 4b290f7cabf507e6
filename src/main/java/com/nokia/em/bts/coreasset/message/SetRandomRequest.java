/*
 * Outgoing BTS message that carries a name and a list of ids. Note that the target comes before
 * the ids in the constructor's parameter order.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set random data from the named file for the given ids.
 */
public class SetRandomRequest extends BtsMessage {

	private String name;

	private List<Integer> ids;

	public SetRandomRequest(int scenarioId, String name, MessageTarget target, List<Integer> ids) {
		super(scenarioId, target);
		this.name = name;
		this.ids = ids;
	}
}
