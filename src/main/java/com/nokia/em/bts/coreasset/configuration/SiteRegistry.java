/*
 * In-memory site model that holds entries, nodes, stations and links in four concurrent maps keyed
 * by id. Lookups return null for unknown ids, and the registry serves as its own SiteLookup.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The site model: its entries, nodes, stations and links (cells) by id.
 */
public class SiteRegistry implements SiteLookup {

    final Map<Integer, ItemEntry> items = new ConcurrentHashMap<Integer, ItemEntry>();
    final Map<Integer, ChildNode> nodes = new ConcurrentHashMap<Integer, ChildNode>();
    final Map<Integer, ChildNode> stations = new ConcurrentHashMap<Integer, ChildNode>();
    final Map<Integer, CellAssetView> links = new ConcurrentHashMap<Integer, CellAssetView>();

    public ItemEntry getItem(int id) {
        return items.get(id);
    }

    public List<ItemEntry> getItems() {
        // Returns a snapshot copy, so callers may change the list without touching the registry,
        // and later registry changes do not appear in it.
        return new ArrayList<ItemEntry>(items.values());
    }

    @Override
    public ChildNode getNode(int id) {
        return nodes.get(id);
    }

    public ChildNode getStation(int index) {
        // The index is used directly as the key of the station map.
        return stations.get(index);
    }

    public CellAssetView getLink(int id) {
        return links.get(id);
    }

    public SiteLookup getLookup() {
        return this;
    }
}
