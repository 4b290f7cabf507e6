/*
 * Holds an integer code that is either given directly or parsed from the text of the first element
 * named tagName anywhere in the node's owner document.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class IntValueMessage3 extends BaseMessage
{
  private int code;
  private static final java.lang.String tagName = decode("");
  

  public IntValueMessage3(int messageId, int code)
  {
    super(messageId);
    this.code = code;
  }
  

  public IntValueMessage3(int messageId, Node node)
    throws Exception
  {
    super(messageId);
    // If the element is missing, has no child, or its trimmed text is not a decimal int, an
    // exception propagates and no message is built; for example, text " 17 " gives code 17.
    code = -1;
    
    String s = node.getOwnerDocument().getElementsByTagName(tagName).item(0).getFirstChild().getNodeValue();
    code = Integer.parseInt(s.trim());
  }
  

  public final int getCode()
  {
    return code;
  }
  
  // XOR-decodes a string with a five-character repeating key
  private static String decode(String str)
  {
    char[] chars = str.toCharArray();
    // Uses its own five-key cycle, so index 6 takes key 74.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 44;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
