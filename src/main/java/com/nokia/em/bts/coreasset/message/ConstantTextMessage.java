package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConstantTextMessage extends BtsMessage {

	private static final String text = decode("");

	public ConstantTextMessage(int scenarioId) {
		super(scenarioId);
	}

	/**
	 * Create message with explicitly set destination CU 
	 * @param scenarioId
	 * @param targetControlUnit
	 */
	public ConstantTextMessage(int scenarioId, MessageTarget targetControlUnit) {
		super(scenarioId, targetControlUnit);
	}

	@Override
	public String buildText() {
		return ConstantTextMessage.text;
	}

	// Restores an obfuscated string constant by XOR with a rotating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
