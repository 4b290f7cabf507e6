/*
 * Drives one scenario on its own worker thread: it obtains a scenario id from the connection,
 * sends the create message and branches on the first reply. A successful reset reply registers the
 * scenario, starts the call timeout and then passes every received message to the owner until the
 * owner's finished flag is set. Failure reply codes are mapped to reporter results, and cleanup
 * always calls the owner's finish.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioWorker extends WorkerThread
{
  final BtsTestScenario4 owner;

  private static final String DEBUG_TEXT = decode("");

  /** Restores a masked string constant. */
  private static String decode(String masked)
  {
    // Needed because the do-while would index position 0 of an empty string.
    if (masked.length() == 0) return masked;
    char[] chars = masked.toCharArray();
    int pos = 0;
    do
    {
      int mask;
      switch (pos % 5)
      {
        case 0:
          mask = 35;
          break;
        case 1:
          mask = 92;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 68;
          break;
        default:
          mask = 112;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars).intern();
  }

	ScenarioWorker(BtsTestScenario4 owner)
  {
    this.owner = owner;
  }

	@Override
	protected Object execute()
  {
		// In snapshot mode no scenario is created; result 85 is reported and true returned.
		if(CoreAssetFactory.isSnapshotMode()){
			owner.log.debug(DEBUG_TEXT);
			owner.reporter.setResult(85);
			return true;
		}
	  // The id must be set before any message is built, because the owner's handlers and messages
	  // all use it.
	  owner.scenarioId = owner.connection.createScenario();
	  	  	
	  CreateScenarioMessage msg = new CreateScenarioMessage(owner.scenarioId,owner.name,
					                                                        owner.description,owner.btsType);
	  owner.connection.sendToBTS(msg);
	  BtsMessage inMsg = owner.connection.receiveFromBTS(owner.scenarioId);
	  if (inMsg instanceof ResetResponse)
	  {
		  ResetResponse respMsg = (ResetResponse)inMsg;
      if (respMsg.getResponseCode() == 34){
    	  ScenarioEntry entry = new ScenarioEntry (owner.name,owner.scenarioId,true);
    	  owner.tracker.add(entry);
	      owner.reporter.scenarioStarted();	      
        // If stop ran before the reply arrived, the receive loop and timer are skipped.
        if (owner.running)
        {
        	TimerService.getInstance().startTimer(owner.timeoutListener,owner.timeoutMillis);
	        boolean done = false;
          while (!done)
          {
            // done is never set, so the loop ends only through finished.
            if (owner.finished)
            	return false;   
            inMsg = owner.connection.receiveFromBTS(owner.scenarioId);
            owner.handleMessage(inMsg);
          }
        }
      }
	    else
	    {
	      // Rejections map 27 to result 4 and 42 to result 6; any other code gives -1.
	      if (respMsg.getResponseCode() == 27)
	      {
	        owner.reporter.setResult(4);
	        return false;
	      }
	      else if (respMsg.getResponseCode() == 42)
	      {
          owner.reporter.setResult(6);
	        return false;
	      }
        owner.reporter.setResult(-1);
        return false;        
	    }
	  }
    else if (inMsg instanceof CoreAssetStatusMessage)
    {
      owner.handleMessage(inMsg);
      boolean done = false;
      while (!done)
      {
        if (owner.finished)
          break;
        inMsg = owner.connection.receiveFromBTS(owner.scenarioId);
        owner.handleMessage(inMsg);
      }
    }
		return false;
	}

  @Override
  protected void cleanup()
  {
    // Make sure the scenario is finished when the worker ends
    super.cleanup();
    // Runs after the parent cleanup, releasing any waiter even on paths that never reached finish.
    owner.finish();
  }
}
