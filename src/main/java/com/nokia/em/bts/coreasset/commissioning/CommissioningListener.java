/*
 * Receives the outcome of each commissioning step: the BTS id query, the file transfer and the
 * optional parse. Each step ends in either a success callback or a failure with a code.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.util.List;

/**
 * Listener of the commissioning steps.
 */
public interface CommissioningListener
{
  /**
   * The BTS id has been received, with the file entries of the reply (or null).
   */
  void btsIdReceived(List fileEntries);

  void btsIdQueryFailed(int code);

  void fileTransferred();

  void fileTransferFailed(int code);

  void fileParsed();

  void fileParseFailed(int code);
}
