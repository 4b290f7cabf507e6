/*
 * Builds a message whose one flag starts true and is cleared when the input DOM node has a child
 * element with a set name whose text holds a set value. The name and the value are entries of
 * lookupStrings, which decode fills at class load by XORing each character with a key picked by
 * its position. All parsing happens in the constructor, so isEnabled only reports what was found.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnabledFlagNode
  extends BaseMessage
{
  private boolean enabled = true;
  
  // Strings are stored XOR-obfuscated and decoded at class load.
  private static final String[] lookupStrings = {
    decode(""), decode("")
  };
  
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 63;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public EnabledFlagNode(int messageId, Node input)
    throws Exception
  {
    super(messageId);
    
    NodeList nodeList = input.getChildNodes();
    for (int index = 0; index < nodeList.getLength(); index++) {
      // One matching child is enough to clear the flag, and nothing sets it back, so a node with
      // no children, or with none that match, stays enabled.
      if ((nodeList.item(index).getNodeName().compareTo(lookupStrings[1]) == 0) && 
        (nodeList.item(index).getFirstChild() != null) && 
        (nodeList.item(index).getFirstChild().getNodeValue().trim().equals(lookupStrings[0]))) {
        enabled = false;
      }
    }
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
}
