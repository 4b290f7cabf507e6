/*
 * Maps the trimmed text of the first element named keys[4] in the node's owner document to status
 * code 51, 52 or 53, or builds the message from a code given directly. getCode and
 * getPrimaryStatus both return the same field.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedStatusMessage extends BaseMessage
{
  private int code;
  private static final java.lang.String[] keys = decodeKeys();
  
  public ParsedStatusMessage(int messageId, int code) {
    super(messageId);
    this.code = code;
  }
  
  public ParsedStatusMessage(int messageId, Node node)
    throws Exception
  {
    super(messageId);
    // With sharedFlag zero, the first exact match returns, a value matching none returns with code
    // -1, and only a document without the element reaches the throw.
    int sharedFlag = XmlCodeMessage.sharedFlag;
    code = -1;
    Document doc = node.getOwnerDocument();
    NodeList nodeList = doc.getElementsByTagName(keys[4]);
    if (nodeList.getLength() != 0) {
      String constant = keys[3];
      // An element with no child node makes this line throw a NullPointerException.
      String value = nodeList.item(0).getFirstChild().getNodeValue().trim();
      // compareTo is case sensitive, so text that differs only in case does not match.
      if (value.compareTo(constant) == 0) {
        code = 51;
        if (sharedFlag == 0)
          return;
      }
      constant = keys[2];
      value = nodeList.item(0).getFirstChild().getNodeValue().trim();
      if (value.compareTo(constant) == 0) {
        code = 52;
        if (sharedFlag == 0)
          return;
      }
      constant = keys[1];
      value = nodeList.item(0).getFirstChild().getNodeValue().trim();
      // With a non-zero sharedFlag, an earlier code such as 51 is kept when this last test fails.
      if (value.compareTo(constant) != 0)
        return;
      code = 53;
      if (sharedFlag == 0)
        return;
    }
    
    // Also reached with a non-zero sharedFlag after code is set to 53, so that path throws instead
    // of returning.
    throw new Exception(keys[0]);
  }
  
  public int getCode() {
    return code;
  }
  
  /**
   * @return the status code (same as {@link #getCode()})
   */
  public int getPrimaryStatus() {
    return code;
  }
  
  private static java.lang.String[] decodeKeys()
  {
    // Index 0 supplies the exception message, and indices 1 to 4 the value and tag texts used
    // above.
    String[] encoded = { "", "", "", "", "" };
    String[] temp = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      temp[index] = decode(encoded[index]);
    }
    return temp;
  }
  
  // XOR-decodes a string with a five-character repeating key
  private static String decode(String str)
  {
    char[] chars = str.toCharArray();
    // Here index 3 takes key 96, and index 8 wraps round to the same key.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 115;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
