package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Commissioning of a BTS: the BTS id query and the commissioning file transfer.
 */
public interface CommissioningService
{
  /**
   * Queries the BTS id and the file entry for the commissioning file transfer.
   */
  void queryBtsId(CommissioningListener listener);

  /**
   * Has the BTS fetch the given local file with the file entry of the BTS id query, and parse
   * it if asked.
   */
  void transferFile(String filePath, CommissioningListener listener, FileTransferListener2 transferListener,
    boolean parse);
}
