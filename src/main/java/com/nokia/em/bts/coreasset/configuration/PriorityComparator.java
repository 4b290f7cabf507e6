/*
 * Orders cell asset views by priority and then by index, both ascending, through one shared
 * comparator instance. Comparing any other type fails with a ClassCastException whose text is
 * built once by the static initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

public class PriorityComparator
    implements Comparator
{
    private PriorityComparator()
    {
        
    }

    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * cannot create two.
     */
    public static synchronized PriorityComparator getInstance()
    {
        if(instance == null)
            instance = new PriorityComparator();
        return instance;
    }

    public int compare(Object o1, Object o2)
    {
        if((o1 instanceof CellAssetView) && (o2 instanceof CellAssetView))
        {
            CellAssetView cell1 = (CellAssetView)o1;
            CellAssetView cell2 = (CellAssetView)o2;
            // Priority decides first, so priorities 2 and 5 give -1. Only equal priorities fall
            // through to index: priorities 3 and 3 with indices 7 and 4 give 1, and equal indices
            // give 0.
            if(cell1.getPriority() != cell2.getPriority())
            {
                if(cell1.getPriority() < cell2.getPriority())
                    return -1;
                else
                    return 1;
            }
            if(cell1.getIndex() < cell2.getIndex())
                return -1;
            if(cell1.getIndex() > cell2.getIndex())
                return 1;
            else
                return 0;
        } else
        {
            // Thrown when either argument is not a CellAssetView, even if the other one is.
            throw new ClassCastException(message);
        }
    }

    private static PriorityComparator instance = null;
    private static final String message;
    static 
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XOR-ed with a key cycling through five values
        if (length > 0)
        do
        {
            char key;
            switch(index % 5) {
            case 0:
                key = 44;
                break;

            case 1:
                key = 89;
                break;

            case 2:
                key = 104;
                break;

            case 3:
                key = 101;
                break;

            default:
                key = '1';
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < length);
        message = new String(chars).intern();
    }
}
