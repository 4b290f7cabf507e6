/*
 * Runs one scenario on a BTS device and turns the device's replies into calls on a BtsCommander.
 * sendScenario sends the start request and blocks the caller on a shared lock, while run, on the
 * task's thread, receives messages for this scenario id and passes each one to handleMessage. The
 * handlers change the shared flags firstRun, running, scenarioStarted and result, and wake the
 * blocked caller through wakeWaiter. A timer registered in run sends a cancel if the scenario is
 * still running when the delay expires.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.IntValueMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.Task;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * ScenarioRunner executes scenarios on BTS device and handles the results.
 */
public class ScenarioRunner extends Task
{
  private final BtsConnection connection;

  private final int scenarioId;

  private final String scenarioName;

  private final int delayMillis;

  private final int timeoutMillis;

  private final BtsCommander callback;

  private final ScenarioRegistry registry;

  /**
   * Stays true until a CoreAssetDetailMessage arrives; handleResult only records a status while it
   * is true, and handleFileTransfer throws while it is still true.
   */
  private boolean firstRun;

  /**
   * Cleared only by stop; it ends the receive loop in run and releases a caller waiting in
   * sendScenario.
   */
  private boolean running;

  /**
   * Set by the first status handled in handleResult; sendScenario waits for it, and handleComplete
   * uses it to choose between deleting the scenario and asking for its result file.
   */
  private boolean scenarioStarted;

  private Logger logger;

  private ActionListener timerListener = null;

  /**
   * Monitor shared by sendScenario (wait) and wakeWaiter (notify).
   */
  private Object lock;

  /**
   * Written by handleResult and returned by sendScenario; it stays false if the call returns
   * before any status is recorded.
   */
  private boolean result = false;

  private static final String[] MESSAGES;

  // Message texts are kept encoded and decoded once on class load.
  static
  {
    final String[] encoded =
    { "", "", "", "", "", "", "", "", "", "", "" };
    MESSAGES = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      // Each entry is decoded in its own array slot, so MESSAGES[i] always belongs to encoded[i].
      MESSAGES[index] = decode(encoded[index]);
    }
  }

  /**
   * Constructor
   * @param connection BtsConnection
   * @param callback BtsCommander
   * @param scenarioId int
   * @param scenarioName String
   * @param delayMillis int
   * @param timeoutMillis int
   */
  public ScenarioRunner(BtsConnection connection, BtsCommander callback, int scenarioId, String scenarioName,
      int delayMillis, int timeoutMillis)
  {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;

    registry = ScenarioRegistry.getInstance();
    firstRun = true;
    running = true;

    this.callback = callback;
    this.scenarioId = scenarioId;
    this.scenarioName = scenarioName;
    this.delayMillis = delayMillis;
    this.timeoutMillis = timeoutMillis;
    scenarioStarted = false;
    lock = new Object();

    // Runs once the delay given to the TimerService in run has passed; if the scenario has not
    // stopped by then, it asks the device to cancel it.
    timerListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {

            if (running)
            {
              sendCancel();
              // With controlMode 0 the listener returns here and stays registered; in every other
              // case it removes itself.
              if (ScenarioRegistry.controlMode == 0)
              {
                return;
              }
            }

            TimerService.getInstance().removeListener(timerListener);

      }
    };
  }

  /**
   * Decodes one encoded message text.
   */
  private static String decode(String encoded)
  {
    final char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and uses key 88. XOR
      // with the same key also reverses the step.
      switch (index % 5)
      {
      case 0:
        key = 112;
        break;
      case 1:
        key = 67;
        break;
      case 2:
        key = 88;
        break;
      case 3:
        key = 14;
        break;
      default:
        key = 33;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning means equal decoded texts share one instance.
    return new String(chars).intern();
  }

  /**
   * Runs runner in loop waiting for incoming messages.
   */
  public void run()
  {
    final int bts = ScenarioRegistry.controlMode;

    logger.debug(MESSAGES[10]);
    // The cancel timer starts before the first receive, so the delay also covers the wait for the
    // device's first reply.
    TimerService.getInstance().addListener(timerListener, delayMillis);
    if (bts != 0)
    {
      handleMessage(connection.receiveFromBTS(scenarioId));
    }

    while (true)
    {
        // The flag is tested before each receive, so a handler that calls stop ends the loop once
        // it returns.
        if (!running)
        {
          logger.debug(MESSAGES[9]);
          return;
        }

        final BtsMessage message = connection.receiveFromBTS(scenarioId);
        handleMessage(message);

    }

  }

  /**
   * Sends scenario to BTS device and waits for scenario result.
   * Method blocks.
   * @param fileStr Scenario file name
   * @return true if the scenario succeeded
   */
  public boolean sendScenario(String fileStr)
  {

    BtsMessage message;

    if (connection != null)
    {
      message = new ScenarioStartMessage2(scenarioId, fileStr);
      connection.sendToBTS(message);

      synchronized (lock)
      {
        try
        {
          // The loop re-checks its condition because wakeWaiter is also called when nothing has
          // changed for this caller, for example by handleResult once firstRun is false.
          while (!scenarioStarted && running)
          {
            lock.wait();
          }
        }
        catch (InterruptedException e)
        {
          // After an interrupt the method falls through and returns whatever result holds at that
          // moment.
          logger.error(e);
        }
      }

    }
    else
    {
      // scenario cannot be started
      logger.error(MESSAGES[0]);
    }

    return result;
  }

  private void sendCancel()
  {
    ScenarioCancelMessage message = new ScenarioCancelMessage(scenarioId);
    connection.sendToBTS(message);

  }

  private void handleMessage(BtsMessage message)
  {
    final int bts = ScenarioRegistry.controlMode;

    // A null receive is handled as a lost connection: the loop stops and any waiting caller is
    // released.
    if (message == null)
    {
      logger.error(MESSAGES[8]);
      stop();
      return;
    }

    // With controlMode 0 each known message type is passed to exactly one handler. A type that
    // matches none of them is logged with its class and reported to the callback as result 28.
    if (message instanceof IntValueMessage3)
    {
      handleProgress(message);
      if (bts == 0)
      {
        return;
      }
    }

    if (message instanceof CoreAssetDetailMessage)
    {
      handleComplete(message);
      if (bts == 0)
      {
        return;
      }
    }

    if (message instanceof CoreAssetStatusMessage)
    {
      handleResult(message);
      if (bts == 0)
      {
        return;
      }
    }

    if (message instanceof FileTransferMessage2)
    {
      handleFileTransfer(message);
      if (bts == 0)
      {
        return;
      }
    }

    logger.error(new StringBuilder(MESSAGES[7]).append(message.getClass())
        .append(MESSAGES[6]).toString());
    callback.setResult(28);

  }

  private void handleProgress(BtsMessage message)
  {
    final int bts = ScenarioRegistry.controlMode;
    final IntValueMessage3 progress = (IntValueMessage3) message;

    // Codes below 100 are passed on as progress. With code 100 the cancel timer is also removed,
    // so a finished run is not cancelled.
    if (progress.getCode() < 100)
    {
      callback.setProgress(progress.getCode());
      if (bts == 0)
      {
        return;
      }
    }

    if (progress.getCode() == 100)
    {
      callback.setProgress(progress.getCode());
      TimerService.getInstance().removeListener(timerListener);
    }

  }

  private void handleComplete(BtsMessage message)
  {
    // Clearing this makes any later status message only wake the waiter, and it lets
    // handleFileTransfer go ahead.
    firstRun = false;
    TimerService.getInstance().removeListener(timerListener);

    registry.remove(scenarioId);
    final CoreAssetDetailMessage report = (CoreAssetDetailMessage) message;

    callback.setScenarioName(report.getName());

    // If the scenario had started, the runner stops and deletes it on the device. Otherwise it
    // asks for the result file, using the stored name and timeout.
    if (scenarioStarted)
    {
      stop();
      connection.deleteScenario(scenarioId);
      if (ScenarioRegistry.controlMode == 0)
      {
        return;
      }
    }
    BtsMessage fileTransferStartMessage = new FileTransferStartMessage(scenarioId, scenarioName, timeoutMillis);
    connection.sendToBTS(fileTransferStartMessage);

  }

  private void stop()
  {
    running = false;
    wakeWaiter();
  }

  private void handleFileTransfer(BtsMessage message)
  {
    final int bts = ScenarioRegistry.controlMode;

    // Stopping first means the receive loop ends after this message and the waiting caller is
    // released, even if this method throws below.
    stop();

    if (firstRun)
    {
      throw new IllegalStateException(MESSAGES[4]);
    }

    File result = null;

    final FileTransferMessage2 fileTransfer = (FileTransferMessage2) message;

    connection.deleteScenario(scenarioId);

    // Code 34 means a file is expected. Any exception while building the transfer is logged and
    // treated as a missing file, which is reported as result 7.
    if (fileTransfer.getCode() == 34)
    {

      try
      {
        FileEntry fileEntry = fileTransfer.getFileTransfer();

        // With no entry, or an entry whose name or type equals one of the fixed texts, the file is
        // built from the factory's default parameters renamed to scenarioName, and no file list is
        // sent.
        if (fileEntry == null || fileEntry.getName().equals(MESSAGES[1]) || fileEntry.getType().equals(MESSAGES[5]))
        {
          FileEntry fe = ScenarioFactoryImpl.getFileTransferParams();
          fe.setName(scenarioName);
          FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
          ft.setEntry(fe);
          result = ft.getFile();
        }
        else
        {
          FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
          ft.setEntry(fileEntry);
          result = ft.getFile();

          FileListMessage m = new FileListMessage(scenarioId, new String[]
          { fileEntry.getName() });
          connection.sendToBTS(m);
        }

      }
      catch (Exception ex)
      {
        logger.error(MESSAGES[3], ex);
      }

      if (result != null)
      {
        callback.setResultFile(result);
        if (bts == 0)
        {
          return;
        }
      }
      logger.error(MESSAGES[2]);
      callback.setResult(7);

    }
    else
    {

      // With controlMode 0, code 41 reports 5, code 42 reports 8 and any other code reports -1.
      switch (fileTransfer.getCode())
      {
      case 41:
        callback.setResult(5);
        if (bts == 0)
        {
          break;
        }
      case 42:
        callback.setResult(8);
        if (bts == 0)
        {
          break;
        }
      default:
        callback.setResult(-1);
      }

    }

  }

  private void handleResult(BtsMessage message)
  {
    final int bts = ScenarioRegistry.controlMode;

    // Only the first status, which arrives before the completion detail, is recorded; later ones
    // just wake the waiter.
    if (!firstRun)
    {
      wakeWaiter();
      return;
    }
    scenarioStarted = true;

    final CoreAssetStatusMessage status = (CoreAssetStatusMessage) message;
    final int code = status.getStatus();

    done:
    {
      // With controlMode 0: status 34 gives state 1 and result true, 39 gives state 2, 40 gives
      // state 3, and any other status gives state -1. All except 34 leave result false.
      if (code == 34)
      {
        callback.setScenarioState(1);
        result = true;
        if (bts == 0)
        {
          break done;
        }
      }
      if (code == 39)
      {
        callback.setScenarioState(2);
        result = false;
        if (bts == 0)
        {
          break done;
        }
      }
      if (code == 40)
      {
        callback.setScenarioState(3);
        result = false;
        if (bts == 0)
        {
          break done;
        }
      }
      callback.setScenarioState(-1);
      result = false;
    }

    // This runs after scenarioStarted has been set, so the caller in sendScenario leaves its wait
    // loop and returns result.
    wakeWaiter();
  }

  private void wakeWaiter()
  {
    synchronized (lock)
    {
      // notify wakes a single waiter, which is enough when one caller at a time blocks in
      // sendScenario.
      lock.notify();
    }
  }

}
