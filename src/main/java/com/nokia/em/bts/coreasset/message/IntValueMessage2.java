/*
 * Holds one int, either passed in directly or read from the children of a DOM node, plus a flag
 * telling whether a value was actually taken. The parsing constructor walks the node's children. A
 * child whose name equals strings[0] gives trimmed text, which becomes the value if it matches the
 * pattern strings[2]. Any other child that is not a text node ends construction with an
 * InstantiationException carrying strings[1]. The static initializer rebuilds all three strings
 * once, at class load.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class IntValueMessage2 extends BaseMessage {

	public IntValueMessage2(int sessionId, int value) {
		super(sessionId);
		this.found = true;
		this.value = value;
	}
	
	public IntValueMessage2(int sessionId, Node item) throws Exception {
		super(sessionId);
		// -1 means nothing was parsed, and found stays false until a matching child's text is
		// accepted.
		value = -1;
		NodeList nodes = item.getChildNodes();
		Node n;
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			// If several children match, each accepted one overwrites value, so the last one wins.
			if (n.getNodeName().compareTo(strings[0]) == 0) {

				Node data = nodes.item(i).getFirstChild();
				String str;
				// A matching child with no content is skipped and does not fail construction.
				if(data==null) continue;
				str = data.getNodeValue().trim();
				// Text that does not match the pattern is ignored, leaving value and found as they
				// were.
				if(str.matches(strings[2])) {
					value = Integer.parseInt(str);
					found = true;
				}
			}
			else {
				// Text nodes, such as whitespace between elements, are allowed; any other
				// unmatched node fails the whole construction.
				if(nodes.item(i).getNodeType()!=Node.TEXT_NODE) throw new InstantiationException(strings[1]);
			}
		}
	}

	public final int getValue() {
		return value;
	}
	
	public final boolean isFound() {
		return found;
	}

	private int value;
	
	private boolean found;
	
	private static final String[] strings;
	
	static {
	      // each string is stored XOR-encoded with a five-character repeating key
	      final String[] strs = new String[3];
	      String str = "";
	      int stack = -1;
	      boolean done = false;
	      
	      while(!done)
	      {
	    	   char[] chars = str.toCharArray();
	    	   int length = chars.length;
	    	   int i = 0;
	    	   if (length > 0)
	    	   do
	    	   {
	    		  int last = chars[i];
	    		  switch(i % 5)
	    		  {
	    		  case 2:
	    			  last ^= 96;
	    			  break;
	    		  case 0:
	    			  last ^= 45;
	    			  break;
	    		  case 1:
	    			  last ^= 121;
	    			  break;
	    		  case 3:
	    			  last ^= 122;
	    			  break;
	    		  default:
	    			  last ^= 69;
	    			  break;
	    		  }
	    		  chars[i] = (char) last;
	    		  i++;
	    	   } while(i < length);
	    	   str = new String(chars).intern();

	    	  // Three passes: stack goes -1, then 0, then 1, filling strs[0], strs[1] and strs[2]
	    	  // in that order, and the last pass ends the loop.
	    	  switch(stack)
	    	  {
	    	  case 1:
		          strs[2] = str;
		          done = true;
		          break;
	    	  case 0:
		          strs[1] = str;
		          str = "";
		          stack = 1;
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
