/*
 * Uploads a file to the base station. It starts a FileTransfer2 from the connection's factory on
 * the file's parent directory, copies that transfer's user name, password, port and the bare file
 * name into the FileEntry, and sends a FileTransferRequest on a new scenario. An ok ResultMessage
 * is followed by a CoreAssetParamMessage whose status decides whether the transfer succeeded. If
 * sendParseRequest is set, a TimerRequest then waits, guarded by a TimeoutHandler, for a
 * TransferResultResponse that decides whether the file was parsed. Progress and failure codes go
 * to the CommissioningListener, and cleanup logs the cause of any ExecutionException from get().
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetParamMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.TimerRequest;
import com.nokia.em.bts.rp.master.message.TransferResultResponse;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class FileTransferTask extends WorkerThread
{
  private static final String[] TEXTS;

  static
  {
    final String[] encoded = { "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    TEXTS = decoded;
  }

  final BtsCommissioner commissioner;
  private final CommissioningListener commissioningListener;
  private final FileEntry ftpTransferInfo;
  private final FileTransferListener2 fileTransferListener;
  /**
   * When false, the task ends once the transfer is confirmed and does not ask the station to parse
   * the file.
   */
  private final boolean sendParseRequest;

  FileTransferTask(BtsCommissioner commissioner, CommissioningListener commissioningListener, FileEntry ftpTransferInfo, FileTransferListener2 listener, boolean sendParseRequest)
  {
    this.commissioner = commissioner;
    this.commissioningListener = commissioningListener;
    this.ftpTransferInfo = ftpTransferInfo;
    fileTransferListener = listener;
    this.sendParseRequest = sendParseRequest;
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
          key = 51;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 34;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 59;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars).intern();
  }

  protected Object execute()
  {
    // In snapshot mode nothing is sent: failure code 85 is reported and the task still returns
    // true.
    if (CoreAssetFactory.isSnapshotMode())
    {
      commissioningListener.fileTransferFailed(85);

      commissioner.logger.debug(TEXTS[5]);
      return Boolean.valueOf(true);
    }

    final int scenarioId = commissioner.connection.createScenario();
    // The caller's FileEntry is changed in place. Its path only picks the directory that the
    // transfer serves, and the request then carries the transfer's credentials and the name
    // without directory.
    final File file = new File(ftpTransferInfo.getFilePath());
    FileTransfer2 fileTransfer = commissioner.connection.getFileTransferFactory().createFileTransfer();
    fileTransfer.start(fileTransferListener, file.getParent());
    ftpTransferInfo.setUserName(fileTransfer.getUserName());
    ftpTransferInfo.setPassword(fileTransfer.getPassword().toCharArray());
    ftpTransferInfo.setFileName(file.getName());

    // Port 21 leaves the address unchanged; any other port is concatenated onto it. If reading the
    // port throws, the transfer is stopped, the scenario deleted and code 300 reported.
    try
    {
      final int port = fileTransfer.getPort();
      if (port != 21)
      {
        ftpTransferInfo.setAddress(ftpTransferInfo.getAddress() + "" + port);
      }
    }
    catch (Exception e)
    {
      fileTransfer.stop();
      commissioner.connection.deleteScenario(scenarioId);
      commissioningListener.fileTransferFailed(300);
      return Boolean.valueOf(false);
    }

    final FileTransferRequest m = new FileTransferRequest(scenarioId, false, ftpTransferInfo);
    commissioner.connection.sendToBTS(m);

    // The first reply should be a ResultMessage. Any other type, including null, stops the
    // transfer, deletes the scenario and reports code 28.
    BtsMessage resultMessage = commissioner.connection.receiveFromBTS(scenarioId);
    // check for error
    if (resultMessage instanceof ResultMessage)
    {
      ResultMessage result = (ResultMessage) resultMessage;
      if (result.isOk())
      {
        // After an ok acknowledgement, the second reply carries the transfer status. The transfer
        // is stopped as soon as that reply arrives, whatever its type.
        resultMessage = commissioner.connection.receiveFromBTS(scenarioId);
        fileTransfer.stop();

        if (resultMessage instanceof CoreAssetParamMessage)
        {
          final CoreAssetParamMessage ctrlMsg = (CoreAssetParamMessage) resultMessage;

          // Status 36 counts as transferred; any other status deletes the scenario and reports
          // code 301.
          if (ctrlMsg.getStatusCode() == 36)
          {
            commissioningListener.fileTransferred();
            if (sendParseRequest)
            {
              // The TimeoutHandler is scheduled before the TimerRequest is sent, so it is already
              // armed while the reply is awaited. It is cancelled as soon as receiveFromBTS
              // returns.
              final TimerRequest timerRequest = new TimerRequest(scenarioId);
              final TimeoutHandler token = new TimeoutHandler(this, scenarioId);
              TimerService.getInstance().schedule(token, 60000L, false, 1);

              commissioner.connection.sendToBTS(timerRequest);
              resultMessage = commissioner.connection.receiveFromBTS(scenarioId);

              TimerService.getInstance().cancel(token);

              // The scenario is deleted before the reply is examined, so each parse outcome below
              // returns without further cleanup.
              commissioner.connection.deleteScenario(scenarioId);

              if (resultMessage instanceof TransferResultResponse)
              {
                final TransferResultResponse transferResultResponse = (TransferResultResponse) resultMessage;
                // Result code 34 marks the file as parsed; for other codes, the code itself is
                // passed to fileParseFailed.
                if (transferResultResponse.getResultCode() == 34)
                {
                  commissioningListener.fileParsed();
                  if (!BtsCommissioner.ignoreErrors)
                  {
                    return Boolean.valueOf(true);
                  }
                }

                commissioningListener.fileParseFailed(transferResultResponse.getResultCode());
                return Boolean.valueOf(false);
              }
              else
              {
                // A null reply gets its own code 68, kept apart from code 28, which is used for an
                // unexpected message type whose class is logged.
                if (resultMessage == null)
                {
                  commissioner.logger.debug(TEXTS[7]);
                  commissioningListener.fileParseFailed(68);
                  return Boolean.valueOf(false);
                }

                commissioner.logger.error(TEXTS[8] + resultMessage.getClass() + TEXTS[1]);
                commissioningListener.fileParseFailed(28);
                return Boolean.valueOf(false);
              }
            }
            else
            {
              // Without a parse request, a confirmed transfer ends the task: the scenario is
              // deleted and the task returns true.
              commissioner.logger.debug(TEXTS[2]);
              commissioner.connection.deleteScenario(scenarioId);
              return Boolean.valueOf(true);
            }
          }
          else
          {
            commissioner.connection.deleteScenario(scenarioId);
            commissioningListener.fileTransferFailed(301);
            return Boolean.valueOf(false);
          }
        }
        else
        {
          commissioner.logger.error(TEXTS[4]);
          commissioningListener.fileTransferFailed(28);
          return Boolean.valueOf(false);
        }
      }
      else
      {
        // A rejected acknowledgement logs the station's error code, but the listener gets the
        // fixed code 302.
        fileTransfer.stop();
        commissioner.logger.debug(TEXTS[6] + result.getErrorCode());
        commissioner.connection.deleteScenario(scenarioId);
        commissioningListener.fileTransferFailed(302);
        return Boolean.valueOf(false);
      }
    }
    else
    {
      fileTransfer.stop();
      commissioner.logger.error(TEXTS[3]);
      commissioner.connection.deleteScenario(scenarioId);
      commissioningListener.fileTransferFailed(28);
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
      commissioner.logger.error(TEXTS[0], e.getCause());
    }
  }
}
