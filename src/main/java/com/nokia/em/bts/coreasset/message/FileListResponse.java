/*
 * Builds a list of FileEntry objects from a DOM element. Each child whose name equals strings[3]
 * becomes one entry, filled from its grandchildren, and any other child that is not a text node
 * aborts construction with an InstantiationException. The element names come from the static
 * strings table. The static initializer builds that table once, at class load, by XOR-ing each
 * stored value position by position and interning the result.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileListResponse extends BaseMessage {
	
	/**
	 * Filled only by the constructor, in document order; getEntries returns this same mutable
	 * list.
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>();

	public FileListResponse(int sessionId, Node item) throws Exception {
		super(sessionId);
		NodeList nodes = item.getChildNodes();
		Node n;
		for (int i = 0; i < nodes.getLength(); i++) {

			n = nodes.item(i);
			// compareTo(...) == 0 is plain, case-sensitive string equality.
			if (n.getNodeName().compareTo(strings[3]) == 0) {
				FileEntry fe = new FileEntry();
				// Each entry starts with a null name, so an entry whose name element is missing or
				// empty keeps null.
				fe.setName(null);
				NodeList childnodes = n.getChildNodes();
				Node cn;
				for (int j = 0; j < childnodes.getLength(); j++) {
					cn = childnodes.item(j);
					// Elements with no children are skipped, so getFirstChild is never null below;
					// the value of that first child is taken as the field text.
					if(cn.hasChildNodes()) {
						if(cn.getNodeName().compareTo(strings[2])==0) {
							fe.setName(cn.getFirstChild().getNodeValue().trim());
						}
						else if(cn.getNodeName().compareTo(strings[0])==0) {
							fe.setPath(cn.getFirstChild().getNodeValue().trim());
						}
						else if(cn.getNodeName().compareTo(strings[5])==0) {
							fe.setVersion(cn.getFirstChild().getNodeValue().trim());
						}
						else if(cn.getNodeName().compareTo(strings[4])==0) {
							// The password is stored as a char array made from the trimmed text.
							fe.setPassword(cn.getFirstChild().getNodeValue().trim().toCharArray());
						}
					}
				}
				// Added even when no grandchild matched, so an entry can hold nothing but its null
				// name.
				entries.add(fe);
				
			}
			else {
				// Whitespace text between elements passes, but any other node type ends the whole
				// parse, and no partial list is returned.
				if(nodes.item(i).getNodeType()!=Node.TEXT_NODE) throw new InstantiationException(strings[1]);
			}
		}
	}

	public final List<FileEntry> getEntries() {
		return entries;
	}

	private static final String[] strings;
	
	static {
	      // each string is stored XOR-encoded with a five-character repeating key
	      final String[] strs = new String[6];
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
	    		  // The XOR value depends on the index modulo 5, so the same stored character
	    		  // gives different results at different positions.
	    		  switch(i % 5)
	    		  {
	    		  case 2:
	    			  last ^= 9;
	    			  break;
	    		  case 0:
	    			  last ^= 58;
	    			  break;
	    		  case 1:
	    			  last ^= 58;
	    			  break;
	    		  case 3:
	    			  last ^= 18;
	    			  break;
	    		  default:
	    			  last ^= 126;
	    			  break;
	    		  }
	    		  chars[i] = (char) last;
	    		  i++;
	    	   } while(i < length);
	    	   // Interning makes every use of a value share one String instance.
	    	   str = new String(chars).intern();

	    	  // stack goes through -1, 0, 1, 2, 3, 4 in turn. Each pass stores the current value
	    	  // in the next slot and resets str. The pass with stack 4 fills strs[5] and ends the
	    	  // loop, so the loop runs exactly six times.
	    	  switch(stack)
	    	  {
	    	  case 4:
		          strs[5] = str;
		          done = true;
		          break;
	    	  case 0:
		          strs[1] = str;
		          str = "";
		          stack = 1;
		          break;
	    	  case 1:
		          strs[2] = str;
		          str = "";
		          stack = 2;
		          break;
	    	  case 2:
		          strs[3] = str;
		          str = "";
		          stack = 3;
		          break;
	    	  case 3:
		          strs[4] = str;
		          str = "";
		          stack = 4;
		          break;
	    	  default:
		          strs[0] = str;
		          str = "";
		          stack = 0;
		          break;
	    	  }
	      }
	      // Assigned only after all six slots are filled.
	      strings = strs;
	  }

}
