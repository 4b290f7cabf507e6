/*
 * Contract of a cell that is also an Asset. It has ids, antenna, carrier and sector indexes, a
 * channel, a band, codes and flags. Uploads and downloads are reported to a Task. It also holds a
 * list of assigned ItemEntry objects and the station ChildNode it belongs to.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A cell of the site.
 */
public interface CellAssetView extends Asset {

    int getObjectId();

    int getIndex();

    String getName();

    void setName(String name);

    int getAntennaIndex();

    int getCarrierIndex();

    int getSectorIndex();

    int getChannelNumber();

    int getFrequencyBand();

    List<Integer> getCodes();

    boolean hasFlag(int flag);

    void startUpload(Task task);

    void startDownload(Task task);

    CellAssetView copy();

    void setItems(List<ItemEntry> items);

    void addItem(ItemEntry item);

    void removeItem(ItemEntry item);

    void removeItemAt(int itemIndex);

    ItemEntry lookupItem(int itemIndex);

    List<ItemEntry> findItems();

    void setStation(ChildNode node);

    ChildNode getStation();

    void clearAssignments();

    /**
     * Removes the given entry from the entries assigned to this cell.
     */
    void detach(ItemEntry item);
}
