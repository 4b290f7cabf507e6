/*
 * Holds a numeric status code that is either passed in or derived from XML. The XML constructor
 * searches the node's whole owner document, not only the node, for elements tagged with table
 * entry 4, reads the trimmed text of the first one and maps it to a fixed code; getCode returns
 * the result.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class StatusMessage extends BaseMessage
{
    private int code;
    
    public StatusMessage( int messageId, int code )
    {
        super( messageId );
        this.code = code;
    }

    public StatusMessage( int messageId, Node xml ) throws Exception
    {
        super( messageId );

        NodeList statusList = xml.getOwnerDocument().getElementsByTagName( stringTable[ 4 ] );

        // Stays -1 when the text matches none of the four entries compared below; 34 means no such
        // element exists at all.
        code = -1;
        if ( statusList.getLength() == 0 )
        {
            code = 34;
        }
        else if ( statusList.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( stringTable[ 0 ] ) == 0 )
        {
            code = 29;
        }
        else if ( statusList.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( stringTable[ 2 ] ) == 0 )
        {
            code = 30;
        }
        else if ( statusList.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( stringTable[ 3 ] ) == 0 )
        {
            code = 31;
        }
        else if ( statusList.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( stringTable[ 1 ] ) == 0 )
        {
            code = 50;
        }
    }

    public int getCode()
    {
        return code;
    }

    private static final String[] stringTable;
    static 
    {
        stringTable = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
    }

    // XOR-decodes an obfuscated string constant
    private static String decode( String string )
    {
        char[] tmpCharArray = string.toCharArray();
        for ( int i = 0; i < tmpCharArray.length; i++ )
        {
            // The XOR value depends on the index modulo 5, so index 7 uses the third value, 2;
            // XORing twice with the same values gives back the input.
            tmpCharArray[i] = (char)(tmpCharArray[i] ^ (i % 5 == 0?104:i % 5 == 1?18:i % 5 == 2?2:i % 5 == 3?28:8));
        }
        return new String(tmpCharArray).intern();
    }
}
