/*
 * Builds a message holding a status number parsed from the children of a DOM node. The trimmed
 * text of each child named lookupStrings[2] is compared with three entries of lookupStrings,
 * giving 36, 113 or 114. Unlike ResultCodeNode, other children are ignored rather than rejected,
 * and the constructor declares no checked exception. The status stays -1 when no child matches.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusCodeNode
  extends BaseMessage
{
  private int status = -1;
  
  // Strings are stored XOR-obfuscated and decoded at class load.
  private static final String[] lookupStrings = {
    decode(""), decode(""), decode(""), decode("")
  };
  
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 121;
          break;
        case 3:
          key = 126;
          break;
        default:
          key = 101;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public StatusCodeNode(int messageId, Node input)
  {
    super(messageId);
    
    NodeList nodeList = input.getChildNodes();
    for (int index = 0; index < nodeList.getLength(); index++) {
      // Matching children are checked in document order, so the last one with recognised text
      // decides the status, and unrecognised text keeps the previous value.
      if (nodeList.item(index).getNodeName().compareTo(lookupStrings[2]) == 0) {
        if (nodeList.item(index).getFirstChild().getNodeValue().trim()
          .compareTo(lookupStrings[3]) == 0) {
          status = 36;
        } else if (nodeList.item(index).getFirstChild().getNodeValue().trim()
          .compareTo(lookupStrings[1]) == 0) {
          status = 113;
        } else if (nodeList.item(index).getFirstChild().getNodeValue().trim()
          .compareTo(lookupStrings[0]) == 0) {
          status = 114;
        }
      }
    }
  }
  
  public int getStatus()
  {
    return status;
  }
}
