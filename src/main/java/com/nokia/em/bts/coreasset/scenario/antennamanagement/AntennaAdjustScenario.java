/*
 * Runs one antenna adjustment against a BTS connection and reports the outcome to an AntennaSource
 * callback. Each public constructor fills either tilt and azimuth or gain and payload, and the
 * unused pair keeps its default of zero floats or nulls. start guards against a second start and
 * hands the scenario to a Runner. execute opens a scenario id on the connection, sends an
 * AntennaAdjustMessage, waits up to 60 seconds for the reply and maps it to exactly one callback
 * call; in snapshot mode nothing is sent.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaAdjustMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class AntennaAdjustScenario implements Scenario {
  private int antennaId;
  private float tilt;
  private float azimuth;
  /**
   * gain and payload stay null under the tilt/azimuth constructors, while tilt and azimuth stay
   * 0.0 under the gain/payload ones; execute passes all four into the message in every case.
   */
  private Float gain = null;
  private Byte payload[] = null;
  BtsConnection connection;
  private AntennaSource callback;
  /**
   * Set by start and never reset, so each instance can be started only once.
   */
  boolean started = false;
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Id from createScenario, used so receiveFromBTS returns the reply to this request.
   */
  int scenarioId;
  private MessageTarget target = MessageTarget.BTS;
  private static final String[] MESSAGES;

  // Decodes the XOR-encoded message strings.
  static {
    String[] encoded = { "", "", "", "", "", "" };
    int[] key = { 21, 70, 18, 97, 32 };
    MESSAGES = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        // The key repeats every five characters, so the character at position 7 is XORed with
        // key[2], which is 18.
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      MESSAGES[index] = new String(chars).intern();
    }
  }

  /**
   * Use this constructor when you want to adjust antenna with tilt and azimuth values.
   */
  public AntennaAdjustScenario(BtsConnection connection, AntennaSource callback, int antennaId, float tilt, float azimuth) {
    this(connection, callback, antennaId);
    this.tilt = tilt;
    this.azimuth = azimuth;
  }

  /**
   * Use this constructor when you want to also specify message target.
   */
  public AntennaAdjustScenario(BtsConnection connection, AntennaSource callback, int antennaId, float tilt, float azimuth,
      MessageTarget target) {
    this(connection, callback, antennaId, tilt, azimuth);
    this.target = target;
  }

  /**
   * Use this constructor when you want to adjust antenna with gain and payload values.
   */
  public AntennaAdjustScenario(BtsConnection connection, AntennaSource callback, int antennaId, Float gain, Byte payload[]) {
    this(connection, callback, antennaId);
    this.gain = gain;
    this.payload = payload;
  }

  /**
   * Use this constructor when you want to adjust antenna with gain and payload values but also specifying message target.
   */
  public AntennaAdjustScenario(BtsConnection connection, AntennaSource callback, int antennaId, Float gain, Byte payload[], MessageTarget target) {
    this(connection, callback, antennaId, gain, payload);
    this.gain = gain;
    this.target = target;
  }

  /**
   * Shared base that every public constructor chains to before setting its own fields.
   */
  private AntennaAdjustScenario(BtsConnection connection, AntennaSource callback, int antennaId) {
    this.connection = connection;
    this.callback = callback;
    this.antennaId = antennaId;
  }

  @Override
  public void start() {
    // A second call throws instead of sending the request again.
    if (started) {
      throw new IllegalStateException(MESSAGES[0]);
    }
    started = true;

    // execute is not called here directly; the scenario is passed to a new Runner, which is then
    // started.
    new Runner(this).start();
  }

  protected Object execute() {
    // Snapshot mode reports 85 and returns true, the only true return; every path that uses the
    // connection returns false.
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(MESSAGES[5]);
      callback.reportSnapshotMode(85);
      return true;
    }
    else {
      scenarioId = connection.createScenario();

      AntennaAdjustMessage aaM = new AntennaAdjustMessage(scenarioId, antennaId, gain, payload, tilt, azimuth);
      connection.sendToBTS(aaM);

      // Blocks for up to 60000 ms waiting on this scenario id.
      BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
      if (msg instanceof ResultMessage) {
        ResultMessage rMsg = (ResultMessage) msg;
        if (rMsg.isSuccess()) {
          logger.debug(MESSAGES[1]);
          callback.complete();
          return false;
        }
        else {
          logger.debug(MESSAGES[4] + rMsg.getDescription());
          callback.reportError(rMsg.getErrorCode());
          return false;
        }
      }
      else if (msg instanceof ErrorMessage) {
        logger.debug(MESSAGES[3]);
        callback.reportError(68);
        return false;
      }
      logger.debug(MESSAGES[2]);
      callback.reportError(28);
      return false;
    }
  }

  @Override
  public boolean stop() {
    return true;
  }

  public MessageTarget getTarget() {
    return target;
  }

  public void setTarget(MessageTarget target) {
    this.target = target;
  }
}
