/*
 * A site node with an id, object id, name and colour that can drop an ItemEntry from its connected
 * entries.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A node (station) of the site.
 */
public interface ChildNode {

    int getId();

    int getObjectId();

    String getName();

    RgbColor getColor();

    /**
     * Removes the given entry from the entries connected to this node.
     */
    void detach(ItemEntry item);
}
