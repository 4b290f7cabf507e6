package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import org.apache.log4j.Logger;

/**
 * Commissioning service of a BTS connection.
 */
public class BtsCommissioner implements CommissioningService
{
  static boolean ignoreErrors;

  final BtsConnection connection;

  final Logger logger = Logger.getLogger(getClass());

  FileEntry fileEntry;

  public BtsCommissioner(final BtsConnection connection)
  {
    this.connection = connection;
  }

  public void start()
  {
    throw new UnsupportedOperationException();
  }

  public void stop()
  {
  }
}
