package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Template class to be extended by the techlog scenarios.
 */
public abstract class AbstractTechLogScenario implements Scenario
{
    /**
     * Connection to BTS
     */
    protected BtsConnection connection;

    /**
     * BTS messenger for communication with BTS
     */
    protected Messenger messenger;

    /**
     * Log collector of the scenario
     */
    protected LogCollector handler;

    /**
     * Name of the scenario
     */
    protected String name;

    /**
     * Label of the scenario
     */
    protected String label;

    /**
     * Set to <tt>true</tt> when scenario is started.
     */
    protected boolean started = false;

    /**
     * Set to <tt>true</tt> when results are ready.
     */
    protected boolean ready;

    /**
     * Timeout for the scenario
     */
    protected static final int LONG_TIMEOUT = 650000;

    /**
     * General purpose counter.
     */
    protected static final int DEFAULT_COUNT = 1;

    /**
     * Current counter.  Can be set to <tt>DEFAULT_COUNT</tt>
     * during scenario creation to initialize to a default value.
     */
    protected int counter = 0;

    /**
     * Scenario ID
     */
    protected int scenarioId;

    /**
     * Map of WeakReferences, linked to their scenario IDs.
     */
    protected Map referenceMap =
        Collections.synchronizedMap(new HashMap());

    /**
     * Timeout listener
     */
    protected ActionListener timeoutListener = null;

    /** <tt>ActionListener</tt> removed from the timer before polling BTS. */
    protected ActionListener pollListener = null;

    /**
     * Whether the response handler should notify the waiting thread.
     */
    protected boolean notifyOnResponse;

    /**
     * Logger.
     */
    protected Logger logger;

    /**
     * List of counted files.
     */
    protected List<String> pendingNames;

    /**
     * Lock for synchronizing on. Used to avoid busy-waiting
     * during BTS response polling.
     */
    protected Object lock = new Object();

    /**
     * Set to <tt>true</tt> if the scenario is already asking
     * for receiving from BTS.
     */
    protected boolean receiving;

    /**
     * Wait/receive poll timeout.
     */
    protected static final int WAIT_TIMEOUT = 30 * 1000; // 30 seconds

    /**
     * Response timeout in milliseconds.
     */
    protected int responseTimeout = 10 * 1000; // 10 seconds

    /**
     * Absolute maximum response wait time.
     */   
    protected static final int MAX_WAIT = 2 * 60 * 1000;
    
    /**
     * Type of the node
     */
    protected MessageTarget nodeType = MessageTarget.BTS;
    
    /**
     * Control flag; while zero, the message handling paths return
     * early.
     */
    public static int activeCount;

    /**
     * Encoded texts for exceptions and log messages.
     */
    private static final String[] TEXTS;

    /**
     * Encoded log text of the cleanup task.
     */
    private static final String CLEANUP_TEXT =
        decode("", 22, 89, 40, 23, 3);

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            TEXTS[index] = decode(encoded[index], 70, 35, 116, 43, 120);
        }
    }

    /**
     * XORs every character with the key, repeating the key as needed.
     */
    private static String decode(String encoded, int... key)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Runs the scenario and returns its result.
     */
    protected abstract Object runScenario();

    @Override
    public abstract boolean stop();

    /**
     * Thread for cleaning up the scenario variables.
     */
    class ScenarioCleanupTask extends WorkerThread
    {
        protected Object execute()
        {
            return runScenario();
        }

        @Override
        protected void cleanup()
        {
            if (receiving)
            {
                synchronized (lock)
                {
                    try
                    {
                        lock.wait(WAIT_TIMEOUT);
                    }
                    catch (InterruptedException e)
                    {
                        logger.debug(CLEANUP_TEXT, e);
                    }
                }
            }

            connection.deleteScenario(scenarioId);
            started = false;
        }
    }

    /**
     * Starts the scenario in a worker thread.
     */
    @Override
    public void start()
    {
       
        if (started)
        {
            throw new IllegalStateException(TEXTS[9]);
        }
        started = true;

        ScenarioCleanupTask cleanup =
            new ScenarioCleanupTask();

        cleanup.start();
    }

    /**
     * Sets the timeout value for the scenario.  Since most
     * functions require user interaction, the timeout value may
     * have to be different for different tasks in the same
     * scenario.
     * @param milliseconds Timeout value in milliseconds.
     */
    protected void setResponseTimeout(int milliseconds)
    {
        responseTimeout = milliseconds;
    }

    /**
     * Wakes up the sleeping worker thread, and ask it to stop.
     * 
     * @param worker
     *                Sleeping worker thread.
     * @param cleanup
     *                <tt>true</tt> to clean up the worker's contents.
     *                Given to <tt>LogWorker.requestStop()</tt>.
     * @param theScenarioId
     *                Scenario ID of the worker.
     */
    protected void stopSession(LogWorker worker,
                               boolean cleanup,
                               int theScenarioId)
    {

        try
        {
            if (worker != null)
            {
                // Wait until the worker is ready before asking it to stop.
                if (!worker.isReady())
                {
                    worker.awaitReady();
                }
                worker.requestStop(cleanup);
                worker.join(); // Wait for the worker to finish
            }
        }
        catch (InterruptedException e)
        {
            logger.debug(TEXTS[8], e);
        }

        referenceMap.remove(theScenarioId);
    }

    /**
     * Handles a BTS response message.
     * 
     * @param message
     *                BTS response message.
     * @return <tt>true</tt> on success.
     */
    protected boolean handleResponse(BtsMessage message)
    {
        if (message == null)
        {
            logger.debug(TEXTS[1]);
            return false;
        }

        if (message instanceof ResultMessage &&
            notifyOnResponse)
        {
            // Just notify the waiting thread and return.
            synchronized (lock)
            {
                lock.notify();
            }

            return true;
        }

        // Show error to the user.
        messenger.showError(28);

       
        logger.error(TEXTS[2] + message.getClass() + TEXTS[0]);
        
        return false;
    }

    /**
     * Waits until a response is received from BTS.
     */
    protected void waitForResponse()
    {
        if (pollListener != null)
        {
            TimerService.getInstance().removeListener(pollListener);
        }

        if (!receiving)
        {
            receiving = true;

            // Receive from BTS for at most 30 seconds.
            connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT);
            
            // Wake up the sleeping thread
            synchronized (lock)
            {
                lock.notify();
            }

            receiving = false;

            return;
        }

        // Wait for the response here.  Set the timeout to 30 seconds
        // just in case.
        synchronized (lock)
        {
            try
            {
                lock.wait(WAIT_TIMEOUT);
            }
            catch (Exception e)
            {
                logger.debug(TEXTS[7], e);
            }
        }
    }

    /**
     * Removes any handlers waiting for the BTS response.
     */
    protected void terminate()
    {               
        // Interrupt the scenario in the BTS
        connection.interruptScenario(scenarioId);        
               
        // Make sure that the BTS knows that we're no longer
        // around
        connection.deleteScenario(scenarioId);        
                
        // Close the messengers, too
        messenger.close();
        
      
        Integer key = scenarioId;
        WeakReference ref =
            (WeakReference) referenceMap.get(key);

        if (ref != null)
        {
            LogWorker worker =
                (LogWorker) ref.get();

            if (worker != null)
            {
                // Stop the worker without cleaning up its contents.
                stopSession(worker, false, scenarioId);
            }
        }

        // Remove the ActionListener from TimerService
        if (timeoutListener != null)
        {
            TimerService.getInstance().removeListener(timeoutListener);
        }
    }

    /**
     * Called when an unexpected message is received from the BTS.
     * @param message BTS message that was received.
     */
    protected void onUnexpectedMessage(BtsMessage message)
    {
        if (message == null)
        {
            logger.debug(TEXTS[6]);
            return;
        }

        if (message instanceof ErrorMessage)
        {
            // Cancel operation and notify user
            messenger.showError(68);

            logger.debug(TEXTS[5]);
            if (activeCount == 0)
            {
                return;
            }
        }

        // Cancel operation and notify user
        messenger.showError(28);

        logger.debug(TEXTS[4] + message.getClass() + TEXTS[3]);
    }
}
