/*
 * Builds a message either from a message id and a ready code, or by reading an XML DOM node. The
 * parsing constructor sets a numeric code from the text of one element. When a second element has
 * children, it also fills a FileEntry with host, user name, path and password taken from them.
 * Both lookups search the node's whole owner document by tag name, using names from the keys table
 * built once at class load. The getters only return what a constructor stored, and fileTransfer
 * stays null unless the entry element was found.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2 extends BaseMessage
{
  /**
   * Either the value given to the first constructor, or one of 34, 42, 41 or -1 set by the parsing
   * constructor.
   */
  private int code;
  private FileEntry fileTransfer;
  private static final java.lang.String[] keys = decodeKeys();
  

  public FileTransferMessage2(int messageId, int code)
  {
    super(messageId);
    this.code = code;
  }
  


  public FileTransferMessage2(int messageId, Node node)
    throws Exception
  {
    super(messageId);
    // When sharedFlag is zero, each matched case ends its block or loop step at once; when it is
    // non-zero, control falls on to the later checks.
    int sharedFlag = XmlCodeMessage.sharedFlag;
    code = -1;
    Document document = node.getOwnerDocument();
    NodeList nodeList = document.getElementsByTagName(keys[2]);
    // Only the first element with this tag counts, and only if it has a child whose value can be
    // read.
    if ((nodeList.getLength() > 0) && (nodeList.item(0).hasChildNodes()))
    {
      String value = nodeList.item(0).getFirstChild().getNodeValue().trim();
      // Comparison ignores case and surrounding whitespace; for example, a value matching keys[1]
      // gives 42, and text matching none of the three leaves -1.
      setCode: {
        if (value.equalsIgnoreCase(keys[8])) {
          code = 34;
          if (sharedFlag == 0)
            break setCode;
        }
        if (value.equalsIgnoreCase(keys[1])) {
          code = 42;
          if (sharedFlag == 0)
            break setCode;
        }
        if (value.equalsIgnoreCase(keys[0])) {
          code = 41;
          if (sharedFlag == 0)
            break setCode;
        }
        // With a non-zero sharedFlag every path reaches this line, so any matched code is reset to
        // -1.
        code = -1;
      }
    }
    
    NodeList entryList = node.getOwnerDocument().getElementsByTagName(keys[7]);
    // Without a non-empty entry element the constructor returns here, and getFileTransfer() then
    // yields null.
    if ((entryList.getLength() <= 0) || (!entryList.item(0).hasChildNodes()))
      return;
    NodeList childNodes = entryList.item(0).getChildNodes();
    
    fileTransfer = new FileEntry();
    
    for (int index = 0; index < childNodes.getLength(); index++)
    {
      Node child = childNodes.item(index);
      // Text nodes and empty elements have no child nodes, so they are skipped.
      if (child.hasChildNodes()) {
        String nodeName = child.getNodeName();
        // Tag names match regardless of case, and a later child with the same tag overwrites the
        // value set by an earlier one.
        if (nodeName.equalsIgnoreCase(keys[3])) {
          fileTransfer.setHost(child.getFirstChild().getNodeValue().trim());
          if (sharedFlag == 0)
            continue;
        }
        if (nodeName.equalsIgnoreCase(keys[6])) {
          fileTransfer.setUserName(child.getFirstChild().getNodeValue().trim());
          if (sharedFlag == 0)
            continue;
        }
        if (nodeName.equalsIgnoreCase(keys[4])) {
          fileTransfer.setPath(child.getFirstChild().getNodeValue().trim());
          if (sharedFlag == 0)
            continue;
        }
        if (nodeName.equalsIgnoreCase(keys[5])) {
          fileTransfer.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
        }
      }
    }
  }
  

  public final FileEntry getFileTransfer()
  {
    return fileTransfer;
  }
  

  public final int getCode()
  {
    return code;
  }
  
  private static java.lang.String[] decodeKeys() {
    // The order of entries fixes the indices used above, so reordering them changes which tag each
    // index names.
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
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
    // Each char is combined with the key chosen by its index mod 5, so index 7 uses key 13;
    // applying decode twice returns the input.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 117;
          break;
        default:
          key = 86;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
