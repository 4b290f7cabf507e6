/*
 * A BtsMessage whose message name is one fixed string, rebuilt once from an encoded literal when
 * the class loads. Both constructors just pass the session id, and the target if given, to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class NameMessage extends BtsMessage {

	public NameMessage(int sessionId) {
		super(sessionId);
	}
	
	public NameMessage(int sessionId, MessageTarget target) {
		super(sessionId, target);
	}
	
	@Override
	public String getMessageName() {
		
		return text;
	}
	
	private static final String text;

	static {
		// the text is stored XOR-encoded with a five-character repeating key
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		if (length > 0)
		do
		{
			int last = chars[i];
			// The key for each char depends on its position modulo 5, repeating every five chars.
			switch(i % 5)
			{
			case 2:
				last ^= 63;
				break;
			case 0:
				last ^= 11;
				break;
			case 1:
				last ^= 26;
				break;
			case 3:
				last ^= 84;
				break;
			default:
				last ^= 73;
				break;
			}
			chars[i] = (char) last;
			i++;
		} while(i < length);
		// Interning makes name comparisons by identity work against equal literals.
		text = new String(chars).intern();
	}

}
