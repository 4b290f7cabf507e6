/*
 * Runs one test scenario against a base station connection and reports its progress, state and
 * result file through a BtsCommander. start marks the scenario running and hands control to a
 * ScenarioWorker thread, which receives messages and feeds each one into handleMessage for
 * dispatch by type. finish sets finished under lock and notifies, which releases a caller blocked
 * in waitForResult and lets the worker's receive loop exit at its next check. The constructors
 * differ only in which parameters go into the description text; each overload that takes a
 * MessageTarget delegates and then overrides btsType, which otherwise stays BTS.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.IntValueMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsTestScenario4 implements Scenario
{
  BtsConnection         connection;
  BtsCommander          reporter;
  ScenarioRegistry      tracker;
  int                   scenarioId;
  /**
   * Set by start and cleared by stop, waitForResult, finish, a null message and the file-transfer
   * handler; handleAck reads it to choose between finishing and requesting the result file.
   */
  boolean               running    = false;
  String                description;
  private String        label;
  private int           index;
  int                   timeoutMillis;
  String                name;
  Logger                log     = Logger.getLogger(getClass());

  /**
   * Monitor that guards finished and that waitForResult waits on; initialize creates one per
   * instance.
   */
  Object                lock;
  ActionListener        timeoutListener = null;

  /**
   * Written only by handleState and returned by waitForResult, so the last status message received
   * decides it.
   */
  private boolean       result     = false;
  /**
   * Read by the worker loop and by waitForResult to skip waiting once the scenario is done.
   */
  boolean               finished   = false;
  private ActionListener waitTask;
  MessageTarget         btsType      = MessageTarget.BTS;

  /**
   * Table of text fragments used by index in descriptions and log messages; decode runs once
   * during class initialization.
   */
  private static final String[] TEXT = decode(new String[] {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", ""
  });

  /** Restores the masked string constants. */
  private static String[] decode(String[] masked)
  {
    // Each character is XORed with a mask picked by its position mod 5, so position 7 uses 7 % 5 =
    // 2 and mask 113; entries are replaced in place and the same array is returned.
    for (int n = 0; n < masked.length; n++)
    {
      // Needed because the do-while body would index position 0 of an empty entry before testing
      // the length.
      if (masked[n].length() == 0) continue;
      char[] chars = masked[n].toCharArray();
      int pos = 0;
      do
      {
        int mask;
        switch (pos % 5)
        {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 53;
            break;
          default:
            mask = 21;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      }
      while (pos < chars.length);
      // Interning lets equal fragments share one instance.
      masked[n] = new String(chars).intern();
    }
    return masked;
  }

	public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int maxNumber, float hangUpProb, Vector callOrigList, Vector callRecList,
      Vector callRecDurList, Vector callDurList, Vector interCallDurList,
      boolean shutDown, String aLabel, int aIndex, int timeout)
  {
    // This overload takes its scenario name from the table instead of from a caller-supplied
    // description.
    initialize(aBtsConnection, aReporter, aLabel, aIndex, timeout, TEXT[31]);
    StringBuffer descr = new StringBuffer();
    try
    {
      // The description is built from fixed fragments wrapped around each parameter value;
      // buildParams adds nothing for an empty list.
      descr.append(TEXT[20] + maxNumber + TEXT[36]);
      descr.append(TEXT[33] + hangUpProb + TEXT[29]);

      descr.append(buildParams(callOrigList, TEXT[21], TEXT[23]));
      descr.append(buildParams(callRecList, TEXT[24], TEXT[25]));
      descr.append(buildParams(callRecDurList, TEXT[22], TEXT[32]));
      descr.append(buildParams(callDurList, TEXT[26], TEXT[30]));
      descr.append(buildParams(interCallDurList, TEXT[34], TEXT[35]));

      descr.append(TEXT[27] + shutDown + TEXT[28]);
      description = descr.toString();
    }
    catch (IllegalStateException ise)
    {
      throw ise;
    }
  }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
                          int maxNumber, float hangUpProb, Vector callOrigList, Vector callRecList,
                          Vector callRecDurList, Vector callDurList, Vector interCallDurList,
                          boolean shutDown, String aLabel, int aIndex, int timeout, MessageTarget aType)
   {
     this(aBtsConnection, aReporter, maxNumber, hangUpProb, callOrigList, callRecList,
          callRecDurList, callDurList, interCallDurList, shutDown, aLabel, aIndex, timeout);
     // The delegated constructor has already built the description, so only the target is changed
     // here.
     btsType = aType;
   }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int mobileId, float hangUpProb, Vector callList, boolean shutDown,
      String aLabel, int aIndex, int timeout, String scenDescription)
  {
    // The caller's scenDescription becomes the scenario name sent in the create and start
    // messages.
    initialize(aBtsConnection, aReporter, aLabel, aIndex, timeout, scenDescription);

    StringBuffer descr = new StringBuffer();
    descr.append(TEXT[10] + mobileId + TEXT[13]);
    descr.append(TEXT[6] + hangUpProb + TEXT[11]);
    descr.append(buildParams(callList, TEXT[9], TEXT[8]));

    descr.append(TEXT[7] + shutDown + TEXT[12]);
    description = descr.toString();
  }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int mobileId, float hangUpProb, Vector callList, boolean shutDown,
      String aLabel, int aIndex, int timeout, String scenDescription, MessageTarget aType)
   {
     this(aBtsConnection, aReporter, mobileId, hangUpProb, callList, shutDown,
          aLabel, aIndex, timeout, scenDescription);
     btsType = aType;
  }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int maxNumber, Vector mobilDurList, boolean shutDown,
      String aLabel, int aIndex, int timeout, String scenDescription)
  {
    initialize(aBtsConnection, aReporter, aLabel, aIndex, timeout, scenDescription);

    StringBuffer descr = new StringBuffer();
    descr.append(TEXT[1] + maxNumber + TEXT[5]);
    descr.append(buildParams(mobilDurList, TEXT[3], TEXT[0]));
    descr.append(TEXT[4] + shutDown + TEXT[2]);
    description = descr.toString();
  }


  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int maxNumber, Vector mobilDurList, boolean shutDown,
      String aLabel, int aIndex, int timeout, String scenDescription,
      MessageTarget aType)
  {
    this(aBtsConnection, aReporter, maxNumber, mobilDurList, shutDown, aLabel, aIndex,
         timeout, scenDescription);
    btsType = aType;
  }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int mobileId, Vector mobilDurList,
      String aLabel, int aIndex, int timeout, String scenDescription)
  {
    initialize(aBtsConnection, aReporter, aLabel, aIndex, timeout, scenDescription);

    StringBuffer descr = new StringBuffer();
    descr.append(TEXT[54] + mobileId + TEXT[52]);
    descr.append(buildParams(mobilDurList, TEXT[55], TEXT[53]));
    description = descr.toString();
  }


  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      int mobileId, Vector mobilDurList,
      String aLabel, int aIndex, int timeout, String scenDescription, MessageTarget aType)
  {
    this(aBtsConnection, aReporter, mobileId, mobilDurList, aLabel, aIndex,
         timeout, scenDescription);
    btsType = aType;
  }

   public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
                           Vector mobilDurList, int pagingAreaId, String aLabel, int aIndex, int timeout, String scenDescription)
   {
     initialize(aBtsConnection, aReporter, aLabel, aIndex, timeout, scenDescription);

     StringBuffer descr = new StringBuffer();
     descr.append(TEXT[18] + pagingAreaId + TEXT[15]);
     descr.append(buildParams(mobilDurList, TEXT[17], TEXT[14]));
     // The timeout appears in this description in addition to being stored in timeoutMillis by
     // initialize.
     descr.append(TEXT[16] + timeout + TEXT[19]);
     description = descr.toString();
  }

  public BtsTestScenario4(BtsConnection aBtsConnection, BtsCommander aReporter,
      Vector mobilDurList, int pagingAreaId, String aLabel, int aIndex,  int timeout, String scenDescription, MessageTarget aType)
  {
    this(aBtsConnection, aReporter, mobilDurList, pagingAreaId, aLabel, aIndex, timeout, scenDescription);
    btsType = aType;
  }


  /**
   * Must run before anything else touches the instance: it creates the lock, binds the timeout
   * task and listener to this object and takes the shared registry.
   */
  private void initialize(BtsConnection aBtsConnection, BtsCommander aReporter, String aLabel, int aIndex, int timeout, String scenDescription)
  {
    connection = aBtsConnection;
    reporter = aReporter;
    label    = aLabel;
    index    = aIndex;
    timeoutMillis = timeout;
    tracker  = ScenarioRegistry.getInstance();
    name     = scenDescription;
    lock     = new Object();
    waitTask = new TimeoutTask(this);
    timeoutListener = new CallTimeoutListener(this);
  }

  /**
   * Returns an empty string for an empty vector, and throws if vect is null or its first element
   * is not a String. When the first element matches TEXT[46] ignoring case, the whole list is
   * written as one marker section. Otherwise each element is wrapped in elementName fragments
   * between an opening and a closing listName; for example, elements "a" and "b" give listName,
   * elementName a TEXT[48] elementName, the same for b, then TEXT[47] listName.
   */
  private String buildParams(Vector vect, String listName, String elementName)
  {
    StringBuffer ret = new StringBuffer();
    if (!vect.isEmpty())
    {
      if (((String) vect.firstElement()).equalsIgnoreCase(TEXT[46]))
        ret.append("" + listName + TEXT[49] + listName + "");
      else
      {
        ret.append("" + listName + "");
        Enumeration listIter = vect.elements();
        while (listIter.hasMoreElements())
          ret.append("" + elementName + "" + listIter.nextElement() + TEXT[48] + elementName + "");
        ret.append(TEXT[47] + listName + "");
      }
    }
    return ret.toString();
  }

  @Override
  public void start()
  {
    // Starting twice throws; running is set before the worker starts, so the worker sees it when
    // the first reply arrives.
    if (running)
      throw new IllegalStateException(TEXT[56]);
    running = true;
    new ScenarioWorker(this).start();
  }

  /**
   * A null message clears running without calling finish, so the worker keeps polling until
   * finished is set.
   */
  void handleMessage(BtsMessage aMessage)
  {
    if (aMessage == null)
    {
      log.error(TEXT[45]);
      running = false;
      return;
    }
    if (aMessage instanceof IntValueMessage3)
      handleProgress(aMessage);
    else if (aMessage instanceof CoreAssetDetailMessage)
      handleAck(aMessage);
    else if (aMessage instanceof CoreAssetStatusMessage)
      handleState(aMessage);
    else if (aMessage instanceof FileTransferMessage2)
      handleFileTransfer(aMessage);
    else{
      // An unknown message type reports result 28 but leaves the scenario running.
      log.error(TEXT[44] + aMessage.getClass() + TEXT[43]);
      reporter.setResult(28);
    }
  }

  private void handleProgress(BtsMessage aMessage)
  {
    IntValueMessage3 msgIm3 = (IntValueMessage3) aMessage;
    // Codes below 100 are progress; exactly 100 also cancels the call timeout, and codes above 100
    // are ignored.
    if (msgIm3.getCode() < 100){
    	reporter.setProgress(msgIm3.getCode());
    }
    else if (msgIm3.getCode() == 100){
    	reporter.setProgress(msgIm3.getCode());
    	TimerService.getInstance().removeListener(timeoutListener); 
    }    
  }

  private void handleAck(BtsMessage aMessage)
  {
	  // The detail message ends the timeout and the registry entry; if running was already cleared
	  // by stop or waitForResult the scenario finishes, otherwise a file-transfer request is sent
	  // and its reply arrives as a FileTransferMessage2.
	  TimerService.getInstance().removeListener(timeoutListener);
	  tracker.remove(scenarioId);
	  CoreAssetDetailMessage msgIm = (CoreAssetDetailMessage) aMessage;
	  reporter.setScenarioName(msgIm.getName());
	  if(running == false){
		  finish();
	  } else{
		  FileTransferStartMessage fileTransferStartMessage =
			  new FileTransferStartMessage (scenarioId, label, index,btsType);
		  connection.sendToBTS(fileTransferStartMessage);  
  }
}
  private void handleFileTransfer(BtsMessage aMessage){
	  if(running == false){
		 throw new IllegalStateException(TEXT[38]);
	  } else{
		  FileTransferMessage2 fileTransferMessage2 = (FileTransferMessage2)aMessage;
		  // The scenario is deleted from the connection before the reply code is inspected, on
		  // success and failure alike.
		  connection.deleteScenario(scenarioId);
		  if(fileTransferMessage2.getCode() == 34){
			  File rxFileName= null;
			  try{
			    FileEntry transferFile = fileTransferMessage2.getFileTransfer();
			    // A missing entry, or one whose name or label matches the placeholder text, is
			    // replaced by factory default parameters relabeled with this scenario's label;
			    // only a real entry is confirmed back with a FileListMessage.
			    if(transferFile==null || (transferFile.getFileName().equals
			        (TEXT[39]) ||	transferFile.getLabel().equals(TEXT[42])))
			    {
			      transferFile = ScenarioFactoryImpl.getFileTransferParams();
			      transferFile.setLabel(label);
			      FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
			      fileTransfer.setFileEntry(transferFile);
			      rxFileName = fileTransfer.receiveFile();
			    }
			    else			    
			    {
				      FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
				      fileTransfer.setFileEntry(transferFile);
				      rxFileName = fileTransfer.receiveFile();
				      connection.sendToBTS(new FileListMessage(scenarioId,new String[]{transferFile.getFileName()}));
			    }
			  }
			  catch(Exception ex){
			    // Any failure while fetching is only logged, leaving rxFileName null so the next
			    // check reports result 7.
			    log.error(TEXT[40],ex);
			  }
			  if (rxFileName != null){
			    reporter.setResultFile(rxFileName);
			  }else
			  {
			    // Returns before running is cleared, so finish is not called from this path.
			    log.error(TEXT[41]);
			    reporter.setResult(7);
			    return;
			  }
		  } else{
			  // Failure codes map 41 to result 5 and 42 to result 8; any other code gives -1.
			  switch(fileTransferMessage2.getCode()){
			  case 41:
				  reporter.setResult(5);
				  break;
			  case 42:
				  reporter.setResult(8);
				  break;
			  default:
				  reporter.setResult(-1);
			  }
		  }		  
	  }
	  // Reached after a received file or a mapped failure code, releasing any caller in
	  // waitForResult.
	  running = false;
	  finish();
  } 
  private void handleState(BtsMessage aMessage)
  {
    CoreAssetStatusMessage stateMsg = (CoreAssetStatusMessage) aMessage;
    int state = stateMsg.getStatus();
    // Status 34 maps to state 1 and the only true result; 39 maps to 2, 40 to 3 and anything else
    // to -1, all with a false result.
    if (state == 34)
    {
      reporter.setScenarioState(1);
      result = true;
    }
    else if (state == 39)
    {
      reporter.setScenarioState(2);
      result = false;
    }
    else if (state == 40)
    {
      reporter.setScenarioState(3);
      result = false;
    }
    else
    {
      reporter.setScenarioState(-1);
      result = false;
    }
  }

  final void sendStop()
  {
    ScenarioCancelMessage msg = new ScenarioCancelMessage(scenarioId, btsType);
    connection.sendToBTS(msg);
  }

  final void finish()
  {
    // Setting finished and notifying under the same lock means a waiter either sees finished
    // before waiting or is woken here; notify wakes a single waiter.
    synchronized (lock)
    {
      running = false;
      finished = true;
      lock.notify();
    }
    log.debug(TEXT[37]);
    connection.interruptScenario(scenarioId);
  }

  @Override
  public boolean stop()
  {
    // Clearing running makes a later detail message finish the scenario instead of requesting a
    // file; the method returns true at once without waiting.
    running = false;
    if (connection != null){
      ScenarioStartMessage2 msg = new ScenarioStartMessage2(scenarioId,name,btsType);
      connection.sendToBTS(msg);
    }
    return true;
  }

  /**
   * Sends the same message as stop and then blocks on lock until finish notifies, after scheduling
   * waitTask with the given timeout. An InterruptedException is logged and the method carries on.
   * The return value is result from the last status message, so status 34 followed by finish gives
   * true, and a null connection gives false.
   */
  public boolean waitForResult(long aWaitTimeoutMillis)
  {
    running = false;
    if (connection != null)
    {
      ScenarioStartMessage2 msg = new ScenarioStartMessage2(scenarioId,name,btsType);
      connection.sendToBTS(msg);
      /* Skip waiting if the scenario has already finished */
      synchronized(lock){
    	  try{
    		  if(finished == false){
        		  log.debug(TEXT[50]);
        		  TimerService.getInstance().schedule(waitTask,aWaitTimeoutMillis,1);
	    		  lock.wait();
	    	  }
    	  }
    	  catch(InterruptedException ie){
    	    log.error(ie);
    	  }
      }
      log.debug(TEXT[51]);
      connection.interruptScenario(scenarioId);
    }
    return result;
  }


  public MessageTarget getBtsType()
  {
    return btsType;
  }


  public void setBtsType(MessageTarget aType)
  {
    btsType = aType;
  }
}
