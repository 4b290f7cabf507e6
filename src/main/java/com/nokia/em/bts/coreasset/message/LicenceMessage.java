/*
 * Builds a licence message from an XML element. The base message data comes from the whole node,
 * and then each child element either sets a numeric licence type code or becomes a Licence whose
 * dates and counters are filled in by the private parsers. Element names and log texts are read by
 * index from a static string table that is decoded once at class load, and the shared timestamp
 * format is built from that table. Errors inside dates and counters are logged per field and
 * skipped, while an unexpected non-text child of the root aborts construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCounters;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDates;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Licence message whose data is read from an XML node.
 */
public class LicenceMessage extends BaseMessage
{
    /**
     * Instance logger keyed on the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(getClass());
    /**
     * Numeric code set from the licence type element; it stays -1 when that element is absent or
     * its text matches none of the four table entries.
     */
    private int licenceType;
    /**
     * Untyped list holding Licence objects in document order; getLicences casts them when copying
     * to an array.
     */
    private List licences;
    private static final String[] strings;

    // Encoded string table, decoded in place with a repeating five-value XOR key
    static
    {
        String[] ss = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < ss.length; i++)
        {
            char[] chars = ss[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                // The key depends only on the character's position modulo 5, so positions 2, 7 and
                // 12 of a string share a key.
                switch (j % 5)
                {
                    case 0: key = 111; break;
                    case 1: key = 80; break;
                    case 2: key = 66; break;
                    case 3: key = 11; break;
                    default: key = 71; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interned so each decoded string is the canonical shared instance.
            ss[i] = new String(chars).intern();
        }
        strings = ss;
    }

/**
 * Declared after the static block because static initialisers run in textual order, so the table
 * must be decoded before index 38 is read. One instance is shared by every message.
 */
private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(strings[38]);

    /**
     * Builds the message from the given XML node.
     */
    public LicenceMessage ( final int messageId, final Node node )
        throws Exception
    {
        super( messageId );

        // The whole node is converted for the base class before any child is inspected, so this
        // happens even if construction later throws.
        setData(XmlUtils.parse(node));

          licences = new ArrayList();
          
          // Default when no recognised type element is seen; with several type elements the last
          // recognised one wins.
          licenceType = -1;
          
          NodeList eventNodes = node.getChildNodes();
          
          for (int i = 0; i < eventNodes.getLength(); i++)
          {
            // A licence type element without content is handled by the node type check below
            if (eventNodes.item(i).getNodeName().compareTo(strings[32]) == 0
                && eventNodes.item(i).getFirstChild() != null)
              {
                
                String licenceTypeString = eventNodes.item(i).getFirstChild().getNodeValue().trim();
                  // Text matching none of the four entries leaves the previous value, so an
                  // unknown type reads as -1 unless an earlier element set a code.
                  if (licenceTypeString.compareTo(strings[31]) == 0)
                    licenceType = 36;   
                  else if (licenceTypeString.compareTo(strings[29]) == 0)
                    licenceType = 77;
                  else if (licenceTypeString.compareTo(strings[36]) == 0)
                    licenceType = 78;    
                  else if (licenceTypeString.compareTo(strings[37]) == 0)
                    licenceType = 83;
            }
              
              else if(eventNodes.item(i).getNodeName().compareTo(strings[34]) == 0)
              {
              
              Licence licence = new Licence();
              
              NodeList content = eventNodes.item(i).getChildNodes();
              
              for (int j = 0; j < content.getLength(); j++)
              {
                Node member = content.item(j);
                
                // These are two independent checks rather than else-if; if a licence holds several
                // date elements, the last one parsed replaces the earlier ones.
                if (member.getNodeName().compareTo(strings[30]) == 0)
                {
                  LicenceDates dates = parseDates(member.getChildNodes());
                  
                  licence.setDates(dates);
                }
                
                if (member.getNodeName().compareTo(strings[33]) == 0)
                {
                  LicenceCounters counters = parseCounters(member.getChildNodes());
                  
                  licence.setCounters(counters);
                }
              }

              // A licence is added even when neither dates nor counters were found, leaving those
              // unset.
              licences.add(licence);
            }
              
              else
              { 
                  // Only text nodes, such as whitespace between elements, are tolerated; comments,
                  // processing instructions or unknown elements abort the whole message.
                  if (eventNodes.item(i).getNodeType() != Node.TEXT_NODE)
                throw new InstantiationException(strings[35]);
          }
          }
    }

    /**
     * @return licence type code, or -1 if none was given
     */
    public final int getLicenceType() {
        return licenceType;
    }

    /**
     * @return parsed licences
     */
    public final Licence[] getLicences() {
        // Returns a fresh array on each call, in document order; a message with no licences gives
        // a zero-length array.
        return (Licence[]) licences.toArray( new Licence[0] );
    }
    
    /**
     * Parse Licence Dates
     * @param node Nodes containing dates
     * @return Parsed object
     */
    private LicenceDates parseDates(NodeList node)
    {
      LicenceDates dates = new LicenceDates();
      
      Node temp;
      int i;
      
      for (i = 0; i < node.getLength(); i++)
      {
        // Each child gets its own try, so one bad field is logged and the rest are still parsed;
        // the object is returned with whatever was set.
        try {
        
        temp = node.item(i);
        
        // Childless nodes, including whitespace text nodes, are skipped silently.
        if (temp.getFirstChild() != null)
        {
        if( temp.getNodeName().compareTo(strings[14]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue().trim();
        
        dates.setName(nodeName);
      }
        
        else if( temp.getNodeName().compareTo(strings[10]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue().trim();
        
                              // Only the first 14 characters are parsed, so any longer tail is
                              // ignored; a value shorter than 14 throws
                              // StringIndexOutOfBoundsException, caught by the generic handler
                              // below.
                              dates.setStartDate(timestampFormat.parse(nodeName.substring(0,14)));
      }
        
        else if( temp.getNodeName().compareTo(strings[12]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue().trim();
        
                              dates.setEndDate(timestampFormat.parse(nodeName.substring(0,14)));
      }
        
        else if( temp.getNodeName().compareTo(strings[15]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue();
        
        // Only this branch guards against a null node value, which occurs when the first child is
        // an element rather than text; elsewhere that case ends in a NullPointerException that is
        // logged.
        if (nodeName != null)
        {
      
        nodeName = nodeName.trim();
        
        dates.setExpiryDate(timestampFormat.parse(nodeName.substring(0,14)));
      }
      }
        
        else if( temp.getNodeName().compareTo(strings[9]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue().trim();
        
        // Parsed as an int and then widened, so a size above 2147483647 fails with
        // NumberFormatException even though the setter takes a long.
        dates.setSize((long) Integer.parseInt(nodeName));
      }
        
        else if( temp.getNodeName().compareTo(strings[13]) == 0)
      {
        String nodeName = temp.getFirstChild().getNodeValue().trim();
        
        dates.setCount(Integer.parseInt(nodeName));
      }
      }
        }
        catch (ParseException e) 
        {
          // Date format failures get their own message; every other failure falls to the next
          // handler.
          logger.error(strings[11], e);
        }
        catch (Exception e)
        {
          logger.error(strings[16], e);
        }
    }
    
    return dates;
  }
    
    /**
     * @param node Nodes containing counters
     * @return Parsed object
     */
        private LicenceCounters parseCounters(NodeList node)
        {
          LicenceCounters counters = new LicenceCounters();
          
          Node temp;
          
          String nodeName;
          
        String nodeValue;
          
        int i;
        
        for (i = 0; i < node.getLength(); i++)
        {
          try {
            
            temp = node.item(i);
            
            // Unlike parseDates, unknown element names are reported at error level and childless
            // nodes at debug level.
            if (temp.hasChildNodes())
            {
              nodeName = temp.getNodeName();
              // Throws NullPointerException when the first child is an element, which is caught
              // and logged below.
              nodeValue = temp.getFirstChild().getNodeValue().trim();
              
              // Numeric counters use Long.parseLong, so non-numeric text fails and leaves that
              // counter unset.
              if (nodeName.compareTo(strings[28]) == 0)
                counters.setTotal(Long.parseLong(nodeValue));
              else if (nodeName.compareTo(strings[20]) == 0)
                counters.setName(nodeValue);
              else if (nodeName.compareTo(strings[23]) == 0)
                counters.setStatus(parseStatus(nodeValue));
              else if (nodeName.compareTo(strings[22]) == 0)
                counters.setUsed(Long.parseLong(nodeValue));
              else if (nodeName.compareTo(strings[21]) == 0)
                counters.setAvailable(Long.parseLong(nodeValue));
              else if (nodeName.compareTo(strings[25]) == 0)
                counters.setReserved(Long.parseLong(nodeValue));
              else if (nodeName.equals(strings[24]))
                counters.setKind(parseKind(nodeValue));
              
              else
                logger.error(strings[26] + nodeName + strings[18]);
            }
            else
            {
              nodeName = temp.getNodeName();
              logger.debug(strings[27] + nodeName + strings[19]);
            }
        }
        catch (Exception e)
        {
                        logger.error(strings[17], e);
                    }
        }
        
        return counters;
      }
        
        /**
         * Maps a status text (case-insensitive) to its code, -1 if unknown.
         */
      private int parseStatus(String status)
        {
      // The comparison ignores case, so any capitalisation of entry 0 yields 1; unknown text
      // returns -1 without logging, unlike parseKind.
      int returnInt = -1;
      
        if (status.equalsIgnoreCase(strings[0]))
      returnInt = 1;
        else if (status.equalsIgnoreCase(strings[1]))
      returnInt = 2;
        else if (status.equalsIgnoreCase(strings[2]))
           returnInt = 3;
        
      return returnInt;
        }
        
      /**
       * Maps a kind text to its code, logging and returning -1 if unknown.
       */
      private int parseKind(String kind)
        {
      // Matching is case-sensitive, and the codes do not follow table order: entry 3 gives 1,
      // entry 7 gives 2, entry 6 gives 3 and entry 4 gives 4.
      int returnInt = -1;
      
        if (kind.equals(strings[3]))
      returnInt = 1;
        else if (kind.equals(strings[7]))
          returnInt = 2;
        else if (kind.equals(strings[6]))
      returnInt = 3;
        else if (kind.equals(strings[4]))
      returnInt = 4;
        else
        logger.error(strings[8] + kind + strings[5]);
        
      return returnInt;
          
        }
}
