/*
 * Implements commissioning on one BtsConnection by starting a new task thread per request:
 * queryBtsId starts a BtsIdQueryTask and transferFile a FileTransferTask. Both tasks receive this
 * commissioner, so they share its connection, logger and fileEntry.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.apache.log4j.Logger;

/**
 * Commissioning service of a BTS connection.
 */
public class BtsCommissioner implements CommissioningService
{
  static boolean ignoreErrors;

  final BtsConnection connection;

  final Logger logger = Logger.getLogger(getClass());

  /**
   * The file entry received with the BTS id, used by the file transfer.
   */
  FileEntry fileEntry;

  public BtsCommissioner(final BtsConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public void queryBtsId(final CommissioningListener listener)
  {
    new BtsIdQueryTask(this, listener).start();
  }

  @Override
  public void transferFile(final String filePath, final CommissioningListener listener,
    final FileTransferListener2 transferListener, final boolean parse)
  {
    // fileEntry must be set before this call. Each call overwrites its path and hands the same
    // object to the new task.
    fileEntry.setPath(filePath);
    new FileTransferTask(this, listener, fileEntry, transferListener, parse).start();
  }
}
