/*
 * A BtsMessage whose message name is two strings joined together. The static initializer rebuilds
 * both strings from encoded literals once, when the class loads. Both constructors only pass the
 * session id, and the target if given, to the superclass, so every instance returns the same name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CompoundNameMessage extends BtsMessage {

	public CompoundNameMessage(int sessionId) {
		super(sessionId);
	}
	
	public CompoundNameMessage(int sessionId, MessageTarget target) {
		super(sessionId, target);
	}
	
	@Override
	public String getMessageName() {
		StringBuilder builder = new StringBuilder();
		// The second restored string comes first and the first string comes last; swapping these
		// two appends changes the returned name.
		builder.append(strings[1]);
		builder.append(strings[0]);
		return builder.toString();
	}
	
	private static final String[] strings;
	
	static {
	      // each string is stored XOR-encoded with a five-character repeating key
	      final String[] strs = new String[2];
	      String str = "";
	      int stack = -1;
	      boolean done = false;
	      
	      // The loop runs exactly twice. Stack starts at -1, so the first pass stores strs[0] and
	      // sets stack to 0, and the second pass stores strs[1] and sets done.
	      while(!done)
	      {
	    	   char[] chars = str.toCharArray();
	    	   int length = chars.length;
	    	   int i = 0;
	    	   if (length > 0)
	    	   do
	    	   {
	    		  int last = chars[i];
	    		  // Each char is XORed with a key picked by its position modulo 5, so positions 0,
	    		  // 5 and 10 share one key. XOR undoes itself, so this same step would also
	    		  // encode.
	    		  switch(i % 5)
	    		  {
	    		  case 2:
	    			  last ^= 16;
	    			  break;
	    		  case 0:
	    			  last ^= 92;
	    			  break;
	    		  case 1:
	    			  last ^= 59;
	    			  break;
	    		  case 3:
	    			  last ^= 13;
	    			  break;
	    		  default:
	    			  last ^= 78;
	    			  break;
	    		  }
	    		  chars[i] = (char) last;
	    		  i++;
	    	   } while(i < length);
	    	   str = new String(chars).intern();

	    	  switch(stack)
	    	  {
	    	  case 0:
		          strs[1] = str;
		          done = true;
		          break;
	    	  default:
		          strs[0] = str;
		          str = "";
		          stack = 0;
		          break;
	    	  }
	      }
	      strings = strs;
	  }

}
