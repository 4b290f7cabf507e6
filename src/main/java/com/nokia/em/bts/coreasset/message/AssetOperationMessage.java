/*
 * Request to run an operation code with an action code on the asset with the given id. One
 * constructor sends without a MessageTarget and the other with one, and both store the same three
 * values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run an operation with an action on a core asset.
 */
public class AssetOperationMessage extends BtsMessage {

	private int assetId;

	private int operation;

	private int action;

	public AssetOperationMessage(int scenarioId, int assetId, int operation, int action) {
		super(scenarioId);
		this.assetId = assetId;
		this.operation = operation;
		this.action = action;
	}

	public AssetOperationMessage(int scenarioId, int assetId, int operation, int action, MessageTarget target) {
		super(scenarioId, target);
		this.assetId = assetId;
		this.operation = operation;
		this.action = action;
	}
}
