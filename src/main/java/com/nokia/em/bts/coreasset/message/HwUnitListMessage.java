/*
 * Reads hardware units from an XML document into HwUnit objects, one for each unit element found
 * anywhere in the owner document. For each unit, its id and weight are taken from child elements
 * whose names match case-insensitively. Missing values fall back to -1, and the shared flag from
 * XmlCodeMessage decides whether a matched id also goes on to the weight check.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwUnitListMessage
  extends BaseMessage
{
  private static final String[] tagNames;
  
  static
  {
    String[] encoded = { "", "", "" };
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
        key = 100;
        break;
      case 1: 
        key = 22;
        break;
      case 2: 
        key = 31;
        break;
      case 3: 
        key = 81;
        break;
      default: 
        key = 114;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Leaves units null, so getUnits returns null for messages built this way.
   */
  public HwUnitListMessage(int messageId)
  {
    super(messageId);
  }
  
  private List<HwUnit> units;
  
  public HwUnitListMessage(int messageId, Node root)
    throws Exception
  {
    super(messageId);
    int flag = XmlCodeMessage.sharedFlag;
    // Searches the whole owner document, not just root's subtree, so units outside root are
    // included too.
    NodeList nodeList = root.getOwnerDocument().getElementsByTagName(tagNames[2]);
    this.units = new ArrayList();
    // with the flag set, matches are not exclusive
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      NodeList nl = nodeList.item(i).getChildNodes();
      // These defaults are kept when a unit has no matching child, e.g. a unit with only a weight
      // becomes HwUnit(-1, weight).
      int unitId = -1;
      float weight = -1.0F;
      for (int j = 0; j < nl.getLength(); j++)
      {
        Node child = nl.item(j);
        // Empty children are skipped, so getFirstChild below is never null.
        if (child.hasChildNodes())
        {
          String name = child.getNodeName();
          String value = child.getFirstChild().getNodeValue().trim();
          if (tagNames[1].equalsIgnoreCase(name))
          {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which aborts the
            // whole constructor; a repeated id element overwrites the earlier value.
            unitId = Integer.valueOf(value).intValue();
            if (flag == 0) {
              continue;
            }
          }
          if (tagNames[0].equalsIgnoreCase(name)) {
            weight = Float.valueOf(value).floatValue();
          }
        }
      }
      // One HwUnit is added per unit element, even when neither value was found.
      this.units.add(new HwUnit(unitId, weight));
    }
  }
  
  public final List<HwUnit> getUnits()
  {
    return this.units;
  }
}
