/*
 * Sends one configuration request over a base station connection and reports the outcome to a
 * HwJobSource listener. start refuses a second run through the running flag, then starts a
 * ConfigTask with this scenario. execute opens a connection scenario and sends a ConfigMessage
 * built from the target and the three option flags. It then waits for a reply on that scenario,
 * maps the reply to onSuccess or onFailure, clears running and deletes the scenario. In snapshot
 * mode execute returns at once and never touches the connection or the listener.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import org.apache.log4j.Logger;

public class ConfigScenario implements Scenario {
  private Logger logger;
  /**
   * The three option flags stay false unless the six-argument constructor is used, and they go
   * unchanged into the ConfigMessage.
   */
  private boolean acknowledge;
  private boolean persist;
  private boolean verbose;
  private BtsConnection connection;
  private HwJobSource listener;
  private int scenarioId;
  /**
   * start sets this and execute clears it near its end; while it is true, start throws
   * IllegalStateException.
   */
  boolean running;
  /**
   * Defaults to BTS; only the three- and six-argument constructors replace it.
   */
  private MessageTarget target = MessageTarget.BTS;

  private static final String[] MESSAGES = {
    decode(""), decode(""), decode(""), decode("")
  };
  
  public ConfigScenario(BtsConnection connection, HwJobSource listener) {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.listener = listener;
  }
  
  public ConfigScenario(BtsConnection connection, HwJobSource listener, MessageTarget target) {
    this(connection, listener);
    this.target = target;
  }
  
  /**
   * Chains through the other constructors, so the logger, connection, listener and target are all
   * set before the flags.
   */
  public ConfigScenario(BtsConnection connection, HwJobSource listener, MessageTarget target, boolean acknowledge, boolean persist, boolean verbose) {
    this(connection, listener, target);
    this.acknowledge = acknowledge;
    this.persist = persist;
    this.verbose = verbose;
  }
  
  @Override
  public void start() {
    if (this.running)
      throw new IllegalStateException(MESSAGES[0]); 
    this.running = true;
    (new ConfigTask(this)).start();
  }
  
  @Override
  public boolean stop() {
    // Reports success without contacting the connection or changing running.
    return true;
  }
  
  protected Object execute() {
    if (CoreAssetFactory.isSnapshotMode()) {
      this.logger.debug(MESSAGES[1]);
      return Boolean.valueOf(true);
    } 
    // The id from createScenario links request and reply: the same id goes into the message, the
    // receive call and the final deleteScenario.
    this.scenarioId = this.connection.createScenario();
    ConfigMessage configMessage = new ConfigMessage(this.scenarioId, this.target, 
        this.acknowledge, this.persist, this.verbose);
    this.connection.sendToBTS(configMessage);
    // The listener learns the request is out before the wait begins.
    this.listener.onRequestSent();
    // Waits on this scenario's id with 60000 as the limit; the branches below handle a null result
    // separately from a reply of an unexpected type.
    BtsMessage btsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000L);
    // A failed ResultMessage passes its own result code, an ErrorMessage gives 68, any other
    // non-null reply gives 28, and null gives 87.
    if (btsMessage instanceof ResultMessage) {
      ResultMessage resultMessage = (ResultMessage)btsMessage;
      if (!resultMessage.isSuccessful()) {
        this.listener.onFailure(resultMessage.getResultCode());
      } else {
        this.listener.onSuccess();
      }
    } else if (btsMessage instanceof ErrorMessage) {
      this.listener.onFailure(68);
    } else if (btsMessage != null) {
      this.logger.error(MESSAGES[2]);
      this.listener.onFailure(28);
    } else {
      this.logger.error(MESSAGES[3]);
      this.listener.onFailure(87);
    }
    // Every reply branch falls through to here, so each of them clears running and deletes the
    // scenario id.
    this.running = false;
    this.connection.deleteScenario(this.scenarioId);
    return Boolean.valueOf(true);
  }

  // Strings are stored XOR-encoded in the class file
  private static String decode(String encoded) {
    // Each character is XORed with one of five keys chosen by its position modulo 5; index 7 has
    // remainder 2, so key 113 applies. The pattern repeats every five characters, and applying it
    // twice returns the input.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 126;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
