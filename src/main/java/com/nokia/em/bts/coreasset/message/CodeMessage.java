/*
 * Builds a message from the children of an XML node by reading the trimmed text of a code element
 * and mapping it to 36, 77 or 37. The shared flag from XmlCodeMessage decides whether a match
 * finishes that child or lets later checks run. Every other child must be a text node, or
 * construction throws.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CodeMessage
  extends BaseMessage
{
  /**
   * Stays -1 when no code element's value matches one of the three accepted strings.
   */
  private int code = -1;
  /**
   * Decoded once at class load: entries 0, 2 and 3 are accepted values, 1 is the element name, 4
   * is the error message.
   */
  private static final String[] tagNames;
  
  static
  {
    String[] encoded = { "", "", "", "", "" };
    tagNames = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      tagNames[i] = decode(encoded[i]);
    }
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 66;
        break;
      case 1: 
        key = 98;
        break;
      case 2: 
        key = 18;
        break;
      case 3: 
        key = 40;
        break;
      default: 
        key = 3;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public CodeMessage(int messageId, Node root)
    throws Exception
  {
    super(messageId);
    int flag = XmlCodeMessage.sharedFlag;
    NodeList nodeList = root.getChildNodes();
    // with the flag set, matches are not exclusive
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      try
      {
        if (nodeList.item(i).getNodeName().compareTo(tagNames[1]) == 0)
        {
          if (nodeList.item(i).getFirstChild() != null)
          {
            // Trimming lets padded values still match; a first child with no node value fails here
            // instead.
            String codeString = nodeList.item(i).getFirstChild().getNodeValue().trim();
            try
            {
              if (codeString.compareTo(tagNames[0]) == 0)
              {
                this.code = 36;
                if (flag == 0) {
                  continue;
                }
              }
              if (codeString.compareTo(tagNames[3]) == 0)
              {
                this.code = 77;
                if (flag == 0) {
                  continue;
                }
              }
              // With the flag at zero, each code element leaves through one of these continue
              // statements, so only other children reach the text-node check.
              if (codeString.compareTo(tagNames[2]) != 0) {
                continue;
              }
              this.code = 37;
              if (flag == 0) {
                continue;
              }
            }
            catch (Exception x)
            {
              throw x;
            }
          }
        }
        // anything else must be a text node
        if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
          throw new InstantiationException(tagNames[4]);
        }
      }
      catch (Exception x)
      {
        throw x;
      }
    }
  }
  
  public final int getCode()
  {
    return this.code;
  }
}
