/*
 * A BtsMessage that reports one constant message name, rebuilt once from an encoded literal when
 * the class loads. Both constructors only hand the session id, and the target if given, to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ValueMessage extends BtsMessage {

	public ValueMessage(int sessionId) {
		super(sessionId);
	}
	
	public ValueMessage(int sessionId, MessageTarget target) {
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
			// The key is picked by position modulo 5, so the key for char 7 is the same as for
			// char 2.
			switch(i % 5)
			{
			case 2:
				last ^= 89;
				break;
			case 0:
				last ^= 126;
				break;
			case 1:
				last ^= 103;
				break;
			case 3:
				last ^= 64;
				break;
			default:
				last ^= 123;
				break;
			}
			chars[i] = (char) last;
			i++;
		} while(i < length);
		// The result is interned, so equal names share one String instance.
		text = new String(chars).intern();
	}

}
