/*
 * Base for antenna replies read from XML. It holds a flag and a result code that starts at -1,
 * plus a helper that turns a number text into a code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Base of the antenna messages read from an XML node: a result code and a flag read from the
 * node.
 */
public class AntennaMessageBase extends BaseMessage {

	protected int code = -1;

	protected boolean sharedFlag;

	public AntennaMessageBase(int messageId) {
		super(messageId);
	}

	/**
	 * @return the code given as number in the text, -1 if the text is no number
	 */
	protected int decodeText(String text) {
		try {
			// For example, " 42 " gives 42 and "4x" gives -1. The text "-1" also gives -1, and a
			// null text throws from trim.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
