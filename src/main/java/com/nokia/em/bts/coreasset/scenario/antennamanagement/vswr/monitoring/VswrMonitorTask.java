package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.EnabledFlagNode;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Working thread for the VSWR Monitoring. This is for internal use of VswrMonitor class.
 */
class VswrMonitorTask extends WorkerThread
{
    private BtsConnection connection;
    private Logger logger;
    private List<Integer> antennaIds;
    private int scenarioIndex;
    private VswrMonitorSource callback;
    private int scenarioId;
    private boolean running;
    private MessageTarget target;
    private TimeoutWatchdog watchdog;

    protected VswrMonitorTask(BtsConnection connection,
                              List<Integer> antennaInstanceIds,
                              int scenarioIndex,
                              VswrMonitorSource callback,
                              MessageTarget target)
    {
        this.connection = connection;
        this.antennaIds = antennaInstanceIds;
        this.scenarioIndex = scenarioIndex;
        this.callback = callback;
        this.target = target;
        this.logger = Logger.getLogger(this.getClass());
        // create time out watch dog
        this.watchdog = new TimeoutWatchdog(new TimeoutListener());
    }

    protected Object execute() throws Exception
    {
        //Test blocked if performing a DB snapshot
        if (isBlocked()) return false;

        // Mark the scenario as running
        setRunning(true);

        // Create a new scenario
        createScenario();

        // Start the scenario and wait for the result
        if (awaitStartResponse() == false)
        {
            // start rejected
            return false;
        }

        // scenario execution
        receiveLoop();

        // We are done
        return true;
    }

    @Override
    protected void cleanup()
    {
        setRunning(false);

        connection.deleteScenario(scenarioId);
    }

    /**
     * Tells BTS to stop the scenario
     */
    public void requestStop()
    {
        if (isRunning() == false)
            return;

        ScenarioRequestMessage message = new ScenarioRequestMessage(scenarioId, antennaIds, false, target);

        watchdog.start();

        connection.sendToBTS(message);
    }

    /**
     * sets the flag that is true while the scenario is running
     * @param running the new flag value
     */
    private synchronized void setRunning(boolean running)
    {
        this.running = running;
    }

    /**
     * used to check the flag that is true while the scenario is running
     * @return the current flag value
     */
    public synchronized boolean isRunning()
    {
        return this.running;
    }

    private boolean isBlocked()
    {
        if (CoreAssetFactory.isSnapshotMode())
        {
            callback.startFailed(85);
            return true;
        }
        else
            return false;
    }

    private void createScenario()
    {
        scenarioId = connection.createScenario();
    }

    private boolean awaitStartResponse()
    {
        BtsMessage start;

        if (scenarioIndex >= 0)
        {
            // Time out is assigned
            start = new ScenarioRequestMessage(scenarioId, antennaIds, true, scenarioIndex, target);
        }
        else {
            // Use BTS default value for time out
            start = new ScenarioRequestMessage(scenarioId, antennaIds, true, target);
        }

        // Send the start request to BTS
        connection.sendToBTS(start);

        // Wait for the result
        BtsMessage result = connection.receiveFromBTS(scenarioId, 60*1000L);

        if (result instanceof EnabledFlagNode)
        {
        	EnabledFlagNode message = (EnabledFlagNode)result;
        	
            if (message.isEnabled() == false)
            {
            	logger.error(TEXTS[1]);
            	callback.startFailed(40);

            	return false;
            }
        }
        else if (result instanceof ResultMessage)
        {
        	ResultMessage message = (ResultMessage)result;
        	
            if (message.isSuccessful() == false)
            {
            	logger.error(TEXTS[3] + message.getResultCode());
            	callback.startFailed(message.getResultCode());

            	return false;
            }
        }
        else if (result instanceof ErrorMessage)
        {
        	logger.error(TEXTS[2]);
        	callback.startFailed(68);
        	
            return false;
        }
        else
        {
        	logger.error(TEXTS[0]);
        	callback.startFailed(28);
        	
            return false;
        }

        callback.started();

        return true;
    }

    private void receiveLoop()
    {
        // Receive messages from BTS
        while (true)
        {
            BtsMessage result = connection.receiveFromBTS(scenarioId);

            if (result instanceof ProgressMessage)
            {
                ProgressMessage pm = (ProgressMessage)result;

                callback.reportReceived(pm.getReport());
            }
            else if (result instanceof ResultMessage)
            {
                if (watchdog.isRunning() == false)
                {
                    logger.warn(TEXTS[6]);
                    continue;
                }

                // stop time out timer
                watchdog.cancel();

                ResultMessage rm = (ResultMessage)result;

                if (rm.isSuccessful() == false)
                {
                	logger.error(TEXTS[4] + rm.getResultCode());
                	callback.failed(rm.getResultCode());
                	break;
                }
                else
                {
                    // Scenario was successfully completed
                    logger.debug(TEXTS[5]);
                    callback.completed();
                    break;
                }
            }
            else if (result == null)
            {
            	logger.error(TEXTS[7]);
            	callback.timedOut();
                break;
            }
            else
            {
            	logger.warn(result.toString() + TEXTS[8]);
            }
        }
    }

    protected void updateProgress(int duration)
    {
            watchdog.restart(duration);
    }

    /**
     * Time out listener. This is called when the watch dog time out has expired.
     */
    private class TimeoutListener implements ActionListener
    {
    	@Override
        public void actionPerformed(ActionEvent event)
        {
            // inform that timeout has been expired
            callback.failed(68);

            // stop time out timer
            watchdog.cancel();
        }
    }

    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
