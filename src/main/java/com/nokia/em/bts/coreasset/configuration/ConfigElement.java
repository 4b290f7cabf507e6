/*
 * Contract of a hierarchical configuration element that is also an Asset. It owns child ChildNodes
 * and ItemEntry items, each of which can be added, removed and found by id; nodes can also be
 * found by name. It exposes sets of related and member ids and can be copied.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * An element of the hierarchical structure of the unit: its child nodes and its items.
 */
public interface ConfigElement extends Asset {

    int getId();

    String getName();

    ConfigElement copy();

    Set<Integer> getRelatedIds();

    Set<Integer> getMemberIds();

    void addChild(ChildNode node);

    void removeChild(ChildNode node);

    void removeChildById(int id);

    ChildNode getChildById(int id);

    ChildNode getChildByName(String name);

    List<ChildNode> getChildren();

    void addItem(ItemEntry item);

    void removeItem(ItemEntry item);

    void removeItemById(int id);

    ItemEntry getItemById(int id);

    ItemEntry findItemById(int id);

    List<ItemEntry> getItems();
}
