/*
 * Parses an antenna management XML element into entry rows, label fields and numeric details. The
 * constructor checks the root element's name, then parseChildren dispatches each child to
 * parseEntries, parseLabels or parseDetails. All three write into this object's fields, so a later
 * section of the same kind replaces or overwrites what an earlier one set. When the shared flag
 * from XmlCodeMessage is nonzero, name checks stop being exclusive and more elements are parsed.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class RaeManagementMessage
  extends BaseMessage
{
  /**
   * Starts empty so the getters return an empty list, not null, when the matching section is
   * absent or the root name does not match.
   */
  private List<RaeEntry> entries = new ArrayList();
  private String label;
  private String type;
  private String role;
  private String description;
  private List<RaeDetail> details = new ArrayList();
  private static final String[] tagNames;
  
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
        key = 58;
        break;
      case 1: 
        key = 90;
        break;
      case 2: 
        key = 77;
        break;
      case 3: 
        key = 54;
        break;
      default: 
        key = 110;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public RaeManagementMessage(int sequenceNumber, Node parentNode)
  {
    super(sequenceNumber);
    // With a different root name, nothing is parsed: the lists stay empty and the four label
    // strings stay null.
    if (!tagNames[10].equals(parentNode.getNodeName())) {
      return;
    }
    parseChildren(parentNode);
  }
  
  private void parseChildren(Node parentNode)
  {
    int flag = XmlCodeMessage.sharedFlag;
    NodeList childNodes = parentNode.getChildNodes();
    // with the flag set, matches are not exclusive
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      Node item = childNodes.item(i);
      String nodeName = item.getNodeName();
      // Each hash-code case is confirmed with equals, so two names sharing a hash cannot take the
      // wrong branch; unmatched names are ignored.
      switch (nodeName.hashCode())
      {
      case -1200548134: 
        if (nodeName.equals(tagNames[1])) {
          parseDetails(item);
        }
        break;
      case -523735390: 
        if (nodeName.equals(tagNames[2]))
        {
          parseLabels(item);
          // With the flag nonzero, a label section is also read as a detail section, which resets
          // details.
          if (flag != 0) {
            parseDetails(item);
          }
        }
        break;
      case 67881559: 
        if (nodeName.equals(tagNames[0]))
        {
          // With the flag nonzero, the entries section is also read for labels and details.
          parseEntries(item);
          if (flag != 0)
          {
            parseLabels(item);
            parseDetails(item);
          }
        }
        break;
      }
    }
  }
  
  private void parseEntries(Node entriesNode)
  {
    int flag = XmlCodeMessage.sharedFlag;
    NodeList childNodes = entriesNode.getChildNodes();
    // The list is replaced, not appended to, so only the last entries section processed survives.
    this.entries = new ArrayList();
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      Node item = childNodes.item(i);
      // With the flag nonzero, every child, including whitespace text nodes, produces a RaeEntry,
      // and that entry keeps default values.
      if ((tagNames[8].equals(item.getNodeName())) || (flag != 0))
      {
        RaeEntry entry = new RaeEntry();
        NodeList eChildren = item.getChildNodes();
        for (int ii = 0; ii < eChildren.getLength(); ii++)
        {
          Node eItem = eChildren.item(ii);
          String nodeName = eItem.getNodeName();
          // getTextContent returns the text of all descendants joined together; if a value element
          // repeats, the last one wins.
          String textContent = eItem.getTextContent();
          if (tagNames[9].equals(nodeName))
          {
            entry.setFirstValue(textContent);
            if (flag == 0) {
              continue;
            }
          }
          if (tagNames[7].equals(nodeName))
          {
            entry.setSecondValue(textContent);
            if (flag == 0) {
              continue;
            }
          }
          if (tagNames[6].equals(nodeName)) {
            entry.setThirdValue(textContent);
          }
        }
        this.entries.add(entry);
      }
    }
  }
  
  private void parseLabels(Node entriesNode)
  {
    // Unlike the list parsers, this sets fields in place, so a value missing here keeps whatever
    // an earlier call stored.
    int flag = XmlCodeMessage.sharedFlag;
    NodeList lChildren = entriesNode.getChildNodes();
    for (int i = 0; i < lChildren.getLength(); i++)
    {
      Node lItem = lChildren.item(i);
      String nodeName = lItem.getNodeName();
      String textContent = lItem.getTextContent();
      if (tagNames[13].equals(nodeName))
      {
        this.label = textContent;
        if (flag == 0) {
          continue;
        }
      }
      if (tagNames[11].equals(nodeName))
      {
        this.type = textContent;
        if (flag == 0) {
          continue;
        }
      }
      if (tagNames[14].equals(nodeName))
      {
        this.role = textContent;
        if (flag == 0) {
          continue;
        }
      }
      if (tagNames[12].equals(nodeName)) {
        this.description = textContent;
      }
    }
  }
  
  private void parseDetails(Node detailsNode)
  {
    int flag = XmlCodeMessage.sharedFlag;
    NodeList detailNodeList = detailsNode.getChildNodes();
    // As in parseEntries, an earlier detail list is discarded on each call.
    this.details = new ArrayList();
    for (int i = 0; i < detailNodeList.getLength(); i++)
    {
      Node iNode = detailNodeList.item(i);
      if ((tagNames[4].equals(iNode.getNodeName())) || (flag != 0))
      {
        RaeDetail raeDetail = new RaeDetail();
        NodeList detailNodes = iNode.getChildNodes();
        for (int ii = 0; ii < detailNodes.getLength(); ii++)
        {
          Node detailNode = detailNodes.item(ii);
          String name = detailNode.getNodeName();
          if (tagNames[5].equals(name))
          {
            // Integer.valueOf does not trim, so surrounding whitespace or non-numeric text throws
            // NumberFormatException out of the constructor.
            raeDetail.setNumber(Integer.valueOf(detailNode.getTextContent()).intValue());
            if (flag == 0) {
              continue;
            }
          }
          if (tagNames[3].equals(name)) {
            raeDetail.setValue(Integer.valueOf(detailNode.getTextContent()).intValue());
          }
        }
        this.details.add(raeDetail);
      }
    }
  }
  
  public List<RaeEntry> getEntries()
  {
    // The getters return the internal lists themselves, so a caller's changes show up in this
    // message.
    return this.entries;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public String getTypeName()
  {
    return this.type;
  }
  
  public String getRole()
  {
    return this.role;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public List<RaeDetail> getDetails()
  {
    return this.details;
  }
}
