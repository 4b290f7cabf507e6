/*
 * Reply with nothing but its message id; nothing from a node is read or stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Reply without content, built by {@link XmlMessageParser}: it only tells its transaction.
 */
public class TransactionMessage extends BaseMessage {

	public TransactionMessage(int messageId) {
		super(messageId);
	}
}
