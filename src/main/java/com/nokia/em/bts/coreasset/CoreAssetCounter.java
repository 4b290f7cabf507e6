package com.nokia.em.bts.coreasset;

/**
 * Counter shared by the library.
 */
public class CoreAssetCounter
{
    /**
     * Counter increased by the performance file parser.
     */
    public static int count;
}
