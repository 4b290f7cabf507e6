/*
 * Builds the text of a message that may carry a boolean state. A non-null state picks one of two
 * constant texts, kept in stateText; buildText then wraps it between two other constants, or emits
 * a third constant when no state was stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BooleanStateMessage extends BtsMessage {

	/**
	 * Null unless a constructor received a non-null state; buildText tests this null to pick the
	 * no-state text.
	 */
	private String stateText = null;

	public BooleanStateMessage(int scenarioId) {
		super(scenarioId);
	}

	public BooleanStateMessage(int scenarioId, MessageTarget targetControlUnit) {
		super(scenarioId, targetControlUnit);
	}

	public BooleanStateMessage(int scenarioId, Boolean state) {
		super(scenarioId);

		// A null Boolean is skipped rather than unboxed, so the message acts as if built without a
		// state.
		if (state != null) {
                    if (state) {
                        // text can't be NULL - static text used
                        stateText = lookupStrings[4];
                    } else {
                        // text can't be NULL - static text used
                        stateText = lookupStrings[3];
                    }
		}
	}

	public BooleanStateMessage(int scenarioId, Boolean state, MessageTarget targetControlUnit) {
		this(scenarioId, state);

		// A constructor may call only one of this(...) or super(...), so the target is set after
		// the chained constructor runs.
		this.target = targetControlUnit;
	}

	@Override
	public String buildText() {
                StringBuilder sb = new StringBuilder();

		if (stateText == null) {
                    sb.append(lookupStrings[1]);
		} else {
                    // For state true the result is lookupStrings[2], then lookupStrings[4], then
                    // lookupStrings[0], in that order.
                    sb.append(lookupStrings[2]);
                    sb.append(stateText);
                    sb.append(lookupStrings[0]);
		}

		return sb.toString();
	}

        // Restores an obfuscated string constant by XOR with a rotating key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
        
        private final static String[] lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };
}
