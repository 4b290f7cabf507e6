/*
 * Asks the base station for its ID on a new scenario of the commissioner's connection and reports
 * the outcome to a CommissioningListener. execute sends a BtsInfoRequest and reads past an ok
 * ResultMessage acknowledgement. On success it stores the ID on the connection and the first file
 * entry on the commissioner and in ScenarioFactoryImpl. Every path that creates a scenario deletes
 * it before reporting, and cleanup logs the cause of any ExecutionException from get().
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsIdResponse;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;
import java.util.concurrent.ExecutionException;

class BtsIdQueryTask extends WorkerThread
{
  /**
   * Log messages, decoded once when the class loads; execute and cleanup index them 0 to 3.
   */
  private static final String[] TEXTS;

  static
  {
    final String[] encoded = { "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    TEXTS = decoded;
  }

  final BtsCommissioner commissioner;

  private final CommissioningListener commissioningListener;

  BtsIdQueryTask(final BtsCommissioner commissioner, final CommissioningListener commissioningListener) 
  {
    this.commissioner = commissioner;
    this.commissioningListener = commissioningListener;
  }

  // Reverses the XOR encoding of a stored text
  private static String decode(final String text)
  {
    // Empty input returns at once, because the do-while body would otherwise read chars[0] of an
    // empty array.
    if (text.length() == 0) return text;
    final char[] chars = text.toCharArray();
    int pos = 0;
    do
    {
      final int key;
      // The key repeats every five positions, so each character is XORed with the key for pos % 5;
      // running the same pass twice gives back the input.
      switch (pos % 5)
      {
        case 0:
          key = 84;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 10;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars).intern();
  }

  @Override
  protected Object execute()
  {
    // In snapshot mode no scenario is created: the listener gets failure code 85, yet the task
    // still returns true.
    if (CoreAssetFactory.isSnapshotMode())
    {
      commissioner.logger.debug(TEXTS[0]);
      commissioningListener.btsIdQueryFailed(85);
      return Boolean.valueOf(true);
    }

    BtsMessage reply;
    final int scenarioNumber = commissioner.connection.createScenario();

    final BtsInfoRequest m = new BtsInfoRequest(scenarioNumber);
    commissioner.connection.sendToBTS(m);

    reply = commissioner.connection.receiveFromBTS(scenarioNumber);

    // A ResultMessage is an acknowledgement. When it is ok, the real reply is read from the same
    // scenario; when it is not, the scenario is dropped and the result's own error code goes to
    // the listener.
    if (reply instanceof ResultMessage)
    {
      final ResultMessage result = (ResultMessage) reply;

      final boolean accepted = result.isOk();
      if (accepted)
      {
        // get actual response for BTS ID message
        reply = commissioner.connection.receiveFromBTS(scenarioNumber);
      }
      if (!accepted || BtsCommissioner.ignoreErrors)
      {
        commissioner.connection.deleteScenario(scenarioNumber);
        commissioner.logger.debug(TEXTS[2] + result.getErrorCode());
        commissioningListener.btsIdQueryFailed(result.getErrorCode());
        return Boolean.valueOf(false);
      }
    }

    // Reached either directly or after an accepted acknowledgement; a null reply or any other
    // message type falls to the else branch and reports code 28.
    if (reply instanceof BtsIdResponse)
    {
      commissioner.connection.deleteScenario(scenarioNumber);

      final BtsIdResponse btsIdResponse = (BtsIdResponse) reply;
      commissioner.connection.setBTSId(btsIdResponse.getBtsId());

      // Only the first entry configures ScenarioFactoryImpl and the commissioner, but the whole
      // list goes to the listener. A null or empty list leaves the commissioner with a new
      // FileEntry and passes null to the listener.
      final List fileList = btsIdResponse.getFileEntries();
      if (fileList != null && fileList.size() > 0)
      {
        final FileEntry fileEntry = (FileEntry) fileList.get(0);
        ScenarioFactoryImpl.setFileTransferParams(fileEntry);
        commissioner.fileEntry = fileEntry;
        commissioningListener.btsIdReceived(fileList);
        return Boolean.valueOf(true);
      }
      else
      {
        commissioner.fileEntry = new FileEntry();
        commissioningListener.btsIdReceived(null);
        return Boolean.valueOf(true);
      }
    }
    else
    {
      commissioner.connection.deleteScenario(scenarioNumber);
      commissioner.logger.error(TEXTS[1]);
      commissioningListener.btsIdQueryFailed(28);
      return Boolean.valueOf(false);
    }
  }

  /**
   * Retrieves the task's result through get(); if that throws ExecutionException, its cause is
   * logged instead of propagating.
   */
  @Override
  protected void cleanup()
  {
    try
    {
      get();
    }
    catch (final ExecutionException e)
    {
      final Throwable cause = e.getCause();
      commissioner.logger.error(TEXTS[3], cause);
    }
  }

}
