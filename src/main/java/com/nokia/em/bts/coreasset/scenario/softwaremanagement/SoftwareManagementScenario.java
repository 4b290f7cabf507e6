/*
 * Runs a software-management request against a BtsConnection on a separate worker thread and
 * reports the outcome to a ScenarioController. start marks the instance started and launches
 * ScenarioThread, which calls executeScenario; stop marks it cancelled and asks the connection to
 * interrupt the scenario id that executeScenario stored. executeScenario sends a
 * CompoundNameMessage and waits for a response. When that response announces a follow-up, it waits
 * again for a CoreAssetStatus before choosing which controller method to call. The cancelled flag
 * lets a missing reply after stop be logged instead of being reported as error 87.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CompoundNameMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatus;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * This class implements SoftwareManagement test scenario.
 */
public class SoftwareManagementScenario implements Scenario
{
  private Logger logger;
  BtsConnection connection;
  /**
   * Filled from the first entry of the static table; the remaining entries become lookupStrings.
   */
  public static final String CONSTANT_NAME;

  private ScenarioController controller;
  /**
   * Nothing in this class clears it after start, so calling start twice on one instance throws.
   */
  boolean started;
  private boolean cancelled;
  /**
   * Written by executeScenario on the worker thread and read by stop to interrupt the pending
   * wait.
   */
  int scenarioId;
  private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

  public SoftwareManagementScenario(BtsConnection connection,
      ScenarioController controller)
  {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.controller = controller;
    this.started = false;
  }

  public SoftwareManagementScenario(BtsConnection connection,
      ScenarioController controller, BtsMessage.MessageTarget target)
  {
    this(connection, controller);
    this.target = target;
  }

  @Override
  public void start()
  {
    if (this.started) {
       throw new IllegalStateException(lookupStrings[13]);
    }

    this.started = true;
    // Cleared before the thread launches, so the run begins uncancelled.
    this.cancelled = false;
    new ScenarioThread().start();
  }

  @Override
  public boolean stop()
  {
    if (this.started) {
      this.cancelled = true;
      // The flag is set before the interrupt so that, if the interrupted wait yields null,
      // executeScenario already sees it and skips error 87.
      this.connection.interruptScenario(this.scenarioId);
    }

    return true;
  }

  protected Object executeScenario()
  {
    boolean callAgain = SoftwareManagementFlags.callAgain;

    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(lookupStrings[6]);

      controller.reportError(85);
      return null;
    }

    this.scenarioId = this.connection.createScenario();

    CompoundNameMessage message = new CompoundNameMessage(this.scenarioId, this.target);

    this.connection.sendToBTS(message);

    BtsMessage msg = this.connection.receiveFromBTS(this.scenarioId, 60000L);

    if (msg instanceof ResponseMessage) {
      ResponseMessage rm = (ResponseMessage)msg;
      // The follow-up wait allows 240000 ms, four times the first 60000 ms wait.
      if (rm.hasFollowUp()) {
        // the final status arrives in a second message
        msg = this.connection.receiveFromBTS(this.scenarioId, 240000L);

        if (msg instanceof CoreAssetStatus) {
          CoreAssetStatus status = (CoreAssetStatus)msg;
          int limit = status.getLimit();

          // Limit 36 means completion; any other limit goes on to the tag check. Without
          // callAgain, a status with limit 5 and no tag ends in reportError(5), and one with a tag
          // ends in reportStatus(5, tag).
          if (limit == 36) {
            logger.debug(lookupStrings[0]);

            controller.reportCompleted();

            if (!callAgain) return null;
          }
          logger.debug(lookupStrings[10]);

          String tag = status.getTag();

          if (tag == null) {
            controller.reportError(limit);
            if (!callAgain) return null;
          }
          controller.reportStatus(limit, tag);
          if (!callAgain) return null;
        }

        if (msg instanceof ErrorMessage) {
          logger.error(lookupStrings[9]);

          controller.reportStatus(68, lookupStrings[12]);
          if (!callAgain) return null;
        }

        // A null follow-up is only logged when the scenario was cancelled; otherwise it reports
        // 87.
        if (msg == null) {
          if (this.cancelled) {
            logger.debug(lookupStrings[2]);
            if (!callAgain) return null;
          }
          logger.debug(lookupStrings[5]);

          controller.reportError(87);
          if (!callAgain) return null;
        }

        logger.error(lookupStrings[1]);

        controller.reportError(28);
        if (!callAgain) return null;
      }

      // Reached when no follow-up is announced, or when callAgain lets the follow-up branch fall
      // through.
      int resultCode = rm.getResultCode();

      logger.debug(new StringBuilder().append(lookupStrings[7]).append(resultCode).toString());

      controller.reportResult(resultCode);
      if (!callAgain) return null;
    }

    if (msg instanceof ErrorMessage) {
      logger.error(lookupStrings[8]);

      controller.reportError(68);
      if (!callAgain) return null;
    }

    // As with the follow-up, a null first reply after stop is only logged; otherwise it reports
    // 87.
    if (msg == null) {
      if (this.cancelled) {
        logger.debug(lookupStrings[4]);
        if (!callAgain) return null;
      }
      logger.debug(lookupStrings[11]);

      controller.reportError(87);
      if (!callAgain) return null;
    }

    // Any other first reply reports 28; with callAgain set, every earlier branch continues down to
    // here.
    logger.error(lookupStrings[3]);

    controller.reportError(28);

    // The return value is always null; results travel only through the controller.
    return null;
  }

  /**
   * Runs the scenario on a worker thread.
   */
  class ScenarioThread extends WorkerThread
  {
    ScenarioThread()
    {
    }

    /**
     * Delegates to the enclosing instance, so the run shares its connection, scenarioId and
     * cancelled flag.
     */
    protected Object execute()
    {
      return SoftwareManagementScenario.this.executeScenario();
    }
  }

  private static final String[] lookupStrings;

  // The strings are stored XOR-encoded and decoded once on class load;
  // the first one is the public constant, the rest are the lookup strings.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    // Fourteen slots, for the fifteen entries minus the first, so entry n lands in slot n - 1.
    String[] decoded = new String[14];
    String name = null;
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int i = 0;
      do
      {
        // The empty check sits inside the loop, so an empty entry leaves the loop before chars[0]
        // is touched.
        if (chars.length == 0) break;
        int key;
        switch (i % 5)
        {
          case 0:
            key = 53;
            break;
          case 1:
            key = 114;
            break;
          case 2:
            key = 5;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 93;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      }
      while (i < chars.length);
      String value = new String(chars).intern();
      if (n == 0)
      {
        name = value;
      }
      else
      {
        decoded[n - 1] = value;
      }
    }
    CONSTANT_NAME = name;
    lookupStrings = decoded;
  }
}
