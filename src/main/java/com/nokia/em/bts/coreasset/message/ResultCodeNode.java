/*
 * Builds a message that carries an integer result code, either passed in directly or parsed from a
 * DOM node. The parsing constructor maps the trimmed text of each child named lookupStrings[8]
 * onto one of seven fixed codes by comparing it with entries of lookupStrings. It throws if any
 * other child is not a text node. The code stays -1 when nothing matches.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeNode
  extends BaseMessage
{
  private int code = -1;
  
  // Strings are stored XOR-obfuscated and decoded at class load.
  private static final String[] lookupStrings = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };
  
  /**
   * Keys repeat every five characters: the character at index 7 uses 7 % 5 = 2, so key 59. XOR
   * with the same key undoes itself, so decoding an output of decode gives back its argument.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public ResultCodeNode(int messageId, int messageCode)
  {
    super(messageId);
    code = messageCode;
  }
  
  public ResultCodeNode(int messageId, Node input)
    throws Exception
  {
    super(messageId);
    
    NodeList nodeList = input.getChildNodes();
    for (int index = 0; index < nodeList.getLength(); index++) {
      // A child with this name but no content skips this branch and falls to the test below, so an
      // empty element with this name throws like any other element. Text that matches none of the
      // values leaves code unchanged, and a later matching child overwrites an earlier one.
      if ((nodeList.item(index).getNodeName().compareTo(lookupStrings[8]) == 0) && 
        (nodeList.item(index).getFirstChild() != null))
      {
        String stringValue = nodeList.item(index).getFirstChild().getNodeValue().trim();
        
        if (stringValue.compareTo(lookupStrings[2]) == 0) {
          code = 36;
        } else if (stringValue.compareTo(lookupStrings[3]) == 0) {
          code = 77;
        } else if (stringValue.compareTo(lookupStrings[4]) == 0) {
          code = 79;
        } else if (stringValue.compareTo(lookupStrings[7]) == 0) {
          code = 80;
        } else if (stringValue.compareTo(lookupStrings[5]) == 0) {
          code = 82;
        } else if (stringValue.compareTo(lookupStrings[0]) == 0) {
          code = 83;
        } else if (stringValue.compareTo(lookupStrings[6]) == 0) {
          code = 139;
        }
      } else if (nodeList.item(index).getNodeType() != Node.TEXT_NODE)
      {
        // Any other child that is not a text node is rejected.
        throw new InstantiationException(lookupStrings[1]);
      }
    }
  }
  
  public final int getCode()
  {
    return code;
  }
}
