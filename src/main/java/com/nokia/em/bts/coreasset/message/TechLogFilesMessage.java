/*
 * Parses a tech log report into a list of items, each a name with a numeric code. The constructor
 * walks the children of the given node and, within each, their child elements: a name element sets
 * the current name, a code element looks its trimmed text up in the static nameCodes map, and once
 * both are known the pair is added to files and to the codes map. The two stop-entry checks read
 * only the codes map, so a name seen twice is judged by its last code.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class TechLogFilesMessage extends BaseMessage
{
    private List<TechLogItem> files = new ArrayList<TechLogItem>();

    private int code;
    private Logger log;
    /**
     * Keyed by item name; a later code for the same name overwrites the earlier one, while files
     * keeps both.
     */
    private Map<String, Integer> codes = new HashMap<String, Integer>();

    public TechLogFilesMessage( int messageId, Node xml ) throws Exception
    {
        super( messageId );
        this.log = Logger.getLogger(getClass());
        setXml( XmlUtils.readXml( xml ) );

        NodeList nList = xml.getChildNodes();

        for ( int i = 0; i < nList.getLength(); i++ )
        {
            try
            {
                // The name is reset for every child, so names never carry over between children,
                // but within a child one name pairs with every later code element.
                String name = null;
                NodeList fileInfoL = nList.item( i ).getChildNodes();

                for ( int a = 0; a < fileInfoL.getLength(); a++ )
                {
                    Node p = fileInfoL.item( a );

                    try
                    {
                        // Reset before each element, including skipped ones, so a pair is added
                        // only when the code element comes after the name element; with the code
                        // first, the next element clears it.
                        code = -1;

                        if ( !p.hasChildNodes() )
                        {
                            continue;
                        }

                        if ( p.getNodeName().equals( stringTable[ 5 ] ) )
                        {
                            name = p.getFirstChild().getNodeValue().trim();
                        }
                        else if ( p.getNodeName().equals( stringTable[ 1 ] ) )
                        {
                            code = parseCode( p );
                        }
                        else
                        {
                            log.error( stringTable[ 3 ] + p.getNodeName() );
                        }

                        if ( name != null && code != -1 )
                        {

                            log.trace( stringTable[ 0 ]
                                    + name + stringTable[ 2 ] + code );

                            codes.put( name, code );
                            files
                                    .add( new TechLogItem( name,
                                                           code ) );
                        }
                    }
                    catch ( Exception e )
                    {
                        // Rethrown to the outer catch, which logs it and drops the remaining
                        // elements of this child before moving to the next child.
                        throw e;
                    }
                }
            }
            catch ( Exception e )
            {
                log.error( stringTable[ 4 ], e );
            }
        }
    }

    private int parseCode( Node p )
    {
        String code = p.getFirstChild().getNodeValue().trim();

        // Text not in nameCodes makes get return null, and unboxing it throws
        // NullPointerException, which ends parsing of the current child.
        return nameCodes.get( code );
    }

    /**
     * Assigned in the static block only after stringTable is filled, since buildCodeMap reads
     * entries 6 to 9.
     */
    final static private Map<String, Integer> nameCodes;

    private static Map<String, Integer> buildCodeMap()
    {
        Map<String, Integer> codes = new HashMap<String, Integer>();

        codes.put( stringTable[ 8 ], 36 );

        codes.put( stringTable[ 7 ], 37 );

        codes.put( stringTable[ 9 ], 122 );

        codes.put( stringTable[ 6 ], 123 );

        return Collections.unmodifiableMap( codes );
    }

    /**
     * @return the list of tech log file items found in report
     */
    public List<TechLogItem> getFiles()
    {
        // Returns the internal list itself, so changes by a caller alter this message.
        return files;
    }

    /**
     * @return the code read last, -1 if the last element read gave none
     */
    public int getCode()
    {
        return code;
    }

    /**
     * @return the number of tech log file items found in report
     */
    public int getCount()
    {
        return files.size();
    }

    /**
     * @return true if there are no entries in report, or some entry has a
     *         code other than 36
     */
    public boolean hasNonStopEntry()
    {
        if ( files.isEmpty() )
        {
            return true;
        }

        // For example, name A recorded with 37 and then 36 leaves 36 in the map, so this returns
        // false although files holds an item with 37.
        for ( String name : codes.keySet() )
        {
            if ( codes.get( name ).intValue() != 36 )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @return true if there are no entries in report, or no entry has code 36
     */
    public boolean hasNoStopEntry()
    {
        if ( files.isEmpty() )
        {
            return true;
        }

        for ( String name : codes.keySet() )
        {
            if ( codes.get( name ).intValue() == 36 )
            {
                return false;
            }
        }

        return true;
    }

    private static final String[] stringTable;
    static 
    {
        stringTable = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
        // the code map needs the decoded strings
        nameCodes = buildCodeMap();
    }

    // XOR-decodes an obfuscated string constant
    private static String decode( String string )
    {
        char[] tmpCharArray = string.toCharArray();
        for ( int i = 0; i < tmpCharArray.length; i++ )
        {
            // Same scheme as in StatusMessage but with its own five values; index 6 uses the
            // second value, 86.
            tmpCharArray[i] = (char)(tmpCharArray[i] ^ (i % 5 == 0?18:i % 5 == 1?86:i % 5 == 2?61:i % 5 == 3?54:89));
        }
        return new String(tmpCharArray).intern();
    }
}
