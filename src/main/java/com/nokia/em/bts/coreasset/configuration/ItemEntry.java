/*
 * Contract of a site entry that is also an Asset. It has numeric settings, codes and a config
 * element, and can be activated or deactivated in the BTS, with results reported to a Task at a
 * message priority. It belongs to a SiteRegistry and has nodes (ChildNode) and links
 * (CellAssetView). These can be added, removed and looked up by id, and nodes also by name, either
 * as objects or as id lists.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A core asset entry of the site: its settings, its nodes and its links (cells).
 */
public interface ItemEntry extends Asset {

    int getId();

    ConfigElement getConfigParams();

    int getMode();

    int getLevelValue();

    int getFlagValue();

    int getPort();

    String getLabel();

    int getRate();

    int getSteps();

    /**
     * Codes come as a plain int array, unlike the List of Integers used by CellAssetView.
     */
    int[] getCodes();

    /**
     * Activates the entry in the BTS, reporting to the given task.
     */
    void activate(Task task, int msgPriority);

    /**
     * Deactivates the entry in the BTS, reporting to the given task.
     */
    void deactivate(Task task, int msgPriority);

    List<Integer> getLinkIds();

    List<Integer> getNodeIds();

    SiteRegistry getSite();

    void setSite(SiteRegistry site);

    List<ChildNode> getSiteNodes();

    ItemEntry copy();

    void addNode(ChildNode node);

    void removeNode(ChildNode node);

    void removeNodeById(int id);

    ChildNode getNode(int id);

    ChildNode getNodeByName(String name);

    List<ChildNode> getNodeEntries();

    void addLink(CellAssetView link);

    void removeLink(CellAssetView link);

    void removeLinkById(int id);

    CellAssetView getLink(int id);

    List<CellAssetView> getLinkEntries();

    /**
     * Returns the linked asset with the given id, or null.
     */
    Asset getAsset(int id);

    void updateRate(int rate);

    void updateId(int id);

    void detachAll();
}
