/*
 * Builds a message text that shows one int value between two constant texts from lookupStrings.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class IntValueMessage extends BtsMessage {

	/**
	 * Fixed at construction; nothing else in the class changes it.
	 */
	private int value;

	public IntValueMessage(int scenarioId, int value) {
		super(scenarioId);

		this.value = value;
	}

	@Override
	protected String buildText() {
            
                StringBuilder sb = new StringBuilder();

                sb.append(lookupStrings[1]);
                // StringBuilder.append(int) writes the decimal form, so a value of -42 adds the
                // characters -42, and Integer.MIN_VALUE adds its full eleven-character form with
                // no overflow.
                sb.append(value);
                sb.append(lookupStrings[0]);

                return sb.toString();
	}

        // Restores an obfuscated string constant by XOR with a rotating key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles every five characters: index 7 uses case 2 because 7 % 5 is 2,
                // and each character is XORed with its key.
                switch (i % 5) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
        
        private final static String[] lookupStrings = new String[] {
            decode(""),
            decode("") };

}
