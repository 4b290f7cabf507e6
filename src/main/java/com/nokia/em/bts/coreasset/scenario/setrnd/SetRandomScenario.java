/*
 * Sends one set-random request over a BtsConnection and turns the outcome into integer codes for a
 * ResultHandler. The execute entry point checks snapshot mode, opens a scenario id, sends a
 * SetRandomRequest built from the inherited name, this target and the id list, then waits for one
 * reply and maps it to codes. The static block fills the table of log messages once, before any
 * instance runs.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.SetRandomRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

/**
 *Implementation of set random scenario.
 */
public class SetRandomScenario extends TechLogScenario2
{
  /**
   * Receives every code that execute produces; only the constructors set it.
   */
  private ResultHandler listener;
  private static final String[] lookupStrings;

  // The strings are stored XOR-encoded and decoded once on class load.
  static
  {
    String[] encoded = { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      // A do-while runs its body once even for an empty array, so empty entries are copied
      // unchanged here to avoid indexing chars[0].
      if (chars.length == 0) { decoded[n] = encoded[n]; continue; }
      int i = 0;
      do
      {
        int key;
        // The key repeats with a period of five: characters 0 and 5 use 102, and characters 1 and
        // 6 use 67.
        switch (i % 5)
        {
          case 0:
            key = 102;
            break;
          case 1:
            key = 67;
            break;
          case 2:
            key = 39;
            break;
          case 3:
            key = 113;
            break;
          default:
            key = 37;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      }
      while (i < chars.length);
      decoded[n] = new String(chars).intern();
    }
    lookupStrings = decoded;
  }

  /**
   *Construct set random scenario.
   *@param connection BtsConnection instance used to communicate with BTS
   *@param listener ResultHandler instance which receives the result codes
   */
  public SetRandomScenario(BtsConnection connection, ResultHandler listener,
      String fileList)
  {
    super(connection, fileList);
    this.listener = listener;
  }

  public SetRandomScenario(BtsConnection connection, ResultHandler listener,
      String fileList, BtsMessage.MessageTarget target)
  {
    this(connection, listener, fileList);
    this.target = target;
  }

  public SetRandomScenario(BtsConnection connection, ResultHandler listener,
      BtsMessage.MessageTarget target, String fileList, List<Integer> ids)
  {
    this(connection, listener, fileList, target);
    // The list is stored as given and handed to SetRandomRequest when execute runs.
    this.ids = ids;
  }

  @Override
  protected Object execute()
  {
    // Read once, so the flag's value at entry governs the whole run.
    boolean callAgain = SetRandomFlags.callAgain;
    logger.debug(lookupStrings[4]);

    // Snapshot mode answers with code 85 before any scenario id is created or any message is sent.
    if (CoreAssetFactory.isSnapshotMode())
    {
      logger.debug(lookupStrings[3]);
      listener.handleResult(85);
      return Boolean.TRUE;
    }

    int scenarioId = connection.createScenario();

    SetRandomRequest r = new SetRandomRequest(scenarioId, name, this.target, ids);
    connection.sendToBTS(r);

    BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

    if (msg instanceof ResultMessage)
    {
      ResultMessage message = (ResultMessage)msg;
      logger.debug(lookupStrings[1]);
      listener.handleResult(message.getResultCode());
      // Without callAgain, a result ends the run after one report; with it, callDepth is
      // incremented and control continues into the checks below.
      if (!callAgain)
      {
        logger.debug(lookupStrings[0]);
        return Boolean.TRUE;
      }
      CoreAssetFactory.callDepth += 1;
    }

    if (msg instanceof ErrorMessage)
    {
      logger.debug(lookupStrings[2]);
      listener.handleResult(68);

      // An error reply reports 68, and with callAgain set it also reports 28.
      if (callAgain) {
        logger.debug(lookupStrings[5]);
        listener.handleResult(28);
      }

    }
    else
    {
      // Any reply that is not an ErrorMessage, including null, reports 28.
      logger.debug(lookupStrings[5]);
      listener.handleResult(28);
    }

    logger.debug(lookupStrings[0]);
    return Boolean.TRUE;
  }
}
