/*
 * Orders child nodes by colour, comparing red, then green, then blue, with one instance shared
 * through getInstance. A child node always sorts after any other object. When neither argument is
 * a child node, the pair is logged as an error and treated as equal. The log text is assembled
 * from three fragments built by the static initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class SignComparator
    implements Comparator
{
    private static SignComparator instance;
    private Logger logger;
    private static final String messages[];
    static
    {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[3];
        for(int item = 0; item < encoded.length; item++)
        {
            char[] chars = encoded[item].toCharArray();
            int length = chars.length;
            int index = 0;
            // each character is XOR-ed with a key cycling through five values
            if (length > 0)
            do
            {
                char key;
                switch(index % 5)
                {
                case 0:
                    key = 124;
                    break;

                case 1:
                    key = 2;
                    break;

                case 2:
                    key = 19;
                    break;

                case 3:
                    key = 126;
                    break;

                default:
                    key = 'T';
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            }
            while(index < length);
            decoded[item] = new String(chars).intern();
        }
        messages = decoded;
        instance = null;
    }

    private SignComparator()
    {
        logger = Logger.getLogger(getClass());
    }

    /**
     * Lazily creates the single instance while holding the class lock.
     */
    public static synchronized SignComparator getInstance()
    {
        if(instance == null)
            instance = new SignComparator();
        return instance;
    }

    public int compare(Object o1, Object o2)
    {
        if((o1 instanceof ChildNode) && (o2 instanceof ChildNode))
        {
            ChildNode node1 = (ChildNode)o1;
            ChildNode node2 = (ChildNode)o2;
            RgbColor color1 = node1.getColor();
            RgbColor color2 = node2.getColor();
            // A component decides only when it differs. Red 10 against 200 gives signum(-190) =
            // -1; equal red 50 with green 30 against 20 gives 1.
            if(color1.getRed() != color2.getRed())
                return signum(color1.getRed() - color2.getRed());
            if(color1.getGreen() != color2.getGreen())
                return signum(color1.getGreen() - color2.getGreen());
            if(color1.getBlue() != color2.getBlue())
                return signum(color1.getBlue() - color2.getBlue());
            else
                return 0;
        }
        // For mixed pairs, a child node in first place gives 1 and a child node in second place
        // gives -1.
        if(o1 instanceof ChildNode)
            return 1;
        if(o2 instanceof ChildNode)
            return -1;
        // The message reads fragment 2, o1, fragment 0, o2 and fragment 1, in that order.
        StringBuilder text = new StringBuilder(messages[2]).append(o1);
        logger.error(text.append(messages[0]).append(o2).append(messages[1]).toString());
        return 0;
    }

    /**
     * Maps a difference to -1, 0 or 1 by its sign.
     */
    private int signum(int i)
    {
        if(i > 0)
            return 1;
        return i >= 0 ? 0 : -1;
    }
}
