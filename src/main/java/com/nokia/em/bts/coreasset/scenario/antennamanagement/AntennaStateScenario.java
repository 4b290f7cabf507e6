/*
 * Asks a BTS to set the state of one antenna and reports the result to an AntennaSource callback.
 * The constructor maps an integer mode of 1 or 0 to one of two stored strings, and any other value
 * keeps the default string. start refuses to run unless the mode equals one of two accepted
 * strings, then marks the scenario started and hands it to a Runner. execute sends an
 * AntennaStateMessage with mode, value and target under a new scenario id, waits up to 60 seconds,
 * then calls stateChanged or stateChangeFailed with a code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaStateMessage;
import com.nokia.em.bts.coreasset.message.EnabledFlagNode;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

/**
 * Scenario for setting antenna state of an antenna in BTS.
 * 
 */
public class AntennaStateScenario implements Scenario {
  private int antennaId;
  /**
   * Kept when the constructor's mode is neither 0 nor 1.
   */
  private String mode = MESSAGES[6];
  private float value;
  BtsConnection connection;
  private AntennaSource callback;
  boolean started = false;
  private Logger logger = Logger.getLogger(getClass());
  int scenarioId;
  private MessageTarget target = MessageTarget.BTS;
  private static final String[] MESSAGES;

  // Decodes the XOR-encoded message strings.
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] key = { 61, 22, 114, 58, 82 };
    MESSAGES = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      MESSAGES[index] = new String(chars).intern();
    }
  }

  /**
   * The constructor.
   * 
   * @param mode
   *            0 or 1, selects the mode sent to the BTS
   * @param value
   *            value for a mode
   */
  public AntennaStateScenario(BtsConnection connection, AntennaSource callback, int antennaId, int mode, float value) {
    this.connection = connection;
    this.callback = callback;
    this.antennaId = antennaId;
    // Two independent checks: for mode 2 neither matches, so the default string remains.
    if (mode == 1) {
      this.mode = MESSAGES[8];
    }
    if (mode == 0) {
      this.mode = MESSAGES[7];
    }
    this.value = value;
  }

  /**
   * Use this constructor when you also want to specify message target.
   */
  public AntennaStateScenario(BtsConnection connection, AntennaSource callback, int antennaId, int mode, float value,
      MessageTarget target) {
    this(connection, callback, antennaId, mode, value);
    this.target = target;
  }

  @Override
  public void start() {
    if (started) {
      throw new IllegalStateException(MESSAGES[11]);
    }
    // mode must equal MESSAGES[9] or MESSAGES[10]; otherwise a warning is logged and start throws
    // before started is set, so nothing is sent.
    if (!MESSAGES[9].equals(mode) && !MESSAGES[10].equals(mode)) {
      logger.warn(MESSAGES[12]);
      throw new IllegalStateException(MESSAGES[13]);
    }
    started = true;

    new Runner(this).start();
  }

  @Override
  public boolean stop() {
    return true;
  }

  protected Object execute() {
    // Snapshot mode reports failure code 85 without touching the connection and returns true; all
    // other paths return false.
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(MESSAGES[3]);
      callback.stateChangeFailed(85);
      return true;
    }
    else {
      scenarioId = connection.createScenario();
      AntennaStateMessage asM = new AntennaStateMessage(scenarioId, antennaId, mode, value, target);
      connection.sendToBTS(asM);
      // Waits at most 60000 ms for the reply matching scenarioId.
      BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
      if (msg instanceof ResultMessage) {
        ResultMessage rMsg = (ResultMessage) msg;
        if (rMsg.isSuccess()) {
          logger.debug(MESSAGES[0]);
          callback.stateChanged();
          return false;
        }
        else {
          logger.debug(MESSAGES[1] + rMsg.getErrorCode());
          callback.stateChangeFailed(rMsg.getErrorCode());
          return false;
        }
      }
      else if (msg instanceof EnabledFlagNode) {
        logger.debug(MESSAGES[5]);
        callback.stateChangeFailed(40);
      }
      else if (msg instanceof ErrorMessage) {
        logger.debug(MESSAGES[4]);
        callback.stateChangeFailed(68);
        return false;
      }
      else {
        logger.debug(MESSAGES[2]);
        callback.stateChangeFailed(28);
      }
      return false;
    }
  }

  public MessageTarget getTarget() {
    return target;
  }

  /**
   * execute reads target when it builds the message, so a change only affects a run that has not
   * yet built it.
   */
  public void setTarget(MessageTarget target) {
    this.target = target;
  }

}
