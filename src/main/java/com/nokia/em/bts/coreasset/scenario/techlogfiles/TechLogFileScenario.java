package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.PollMessage;
import com.nokia.em.bts.coreasset.message.StartTechLogMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * A scenario for collecting and downloading technology log files from
 * a BTS target node.
 */
public class TechLogFileScenario extends AbstractTechLogScenario
{
    /**
     * Listener for a single file transfer.
     */
    private class FileTransferListener extends ListenerMessenger
    {
    	/** Number of rate updates since the receive timeout
    	 *  was last restarted. Initial value is 0.
    	 */
        private int idleCount = 0;

        private static final String logMessage = "";
        
        public FileTransferListener(FileTransferListener2 listener)
        {
        	super(listener);
        }
        
        @Override
        public void onProgress(String fileName, long bytes)
        {
        	connection.sendToBTS(new PollMessage(scenarioId));
        	
            messenger.onProgress(fileName, bytes);
        }

        @Override
        public void onRate(String fileName, float rate)
        {
            checkTimeout();
        }

        @Override
        public void onError(int code)
        {
            cancelled = true;

            if (code == -1)
            {
                stopExecutor();
            }
            else
            {
                shutdownExecutor();
            }

            messenger.onError(code);
        }

        /**
         * Restarts the receive timeout after every 61 rate updates,
         * so that an ongoing transfer does not time out.
         */
        private void checkTimeout()
        {
            if (idleCount > 60)
            {
                TimerService.getInstance().unschedule(timeoutListener);
                TimerService.getInstance().schedule(timeoutListener, LONG_TIMEOUT);
                idleCount = 0;

                logger.debug(logMessage);
            }
            else
            {
                ++idleCount;
            }
        }
    }

    /**
     * Maximum number of threads to process file transfers on.
     */
    private final int threadCount = 6;

    /**
     * The thread pool to use for file transfers.
     */
    private ExecutorService executor;

    /**
     * File transfers currently in progress.
     */
    private Queue<FileTransferTask> transfers;

    /**
     * List of all active futures, including completed ones.
     */
    private List<Future> futures;

    /**
     * Filter to apply to incoming logs.
     */
    private BiPredicate<String, Integer> filter;

    /**
     * Whether the scenario has been cancelled or not.
     */
    private boolean cancelled;

    /**
     * Constructor which only accepts a connection and a source.
     * 
     * @param connection The connection to BTS.
     * @param source The log collection source object.
     */
    public TechLogFileScenario(BtsConnection connection,
                               TechLogCollectSource source)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.messenger = source.getMessenger();
        this.handler = source.getHandler();
        this.name = source.getName();
        this.label = source.getLabel();
        this.pendingNames = source.getPendingNames();
        this.ready =  source.getReady();
        this.executor = Executors.newFixedThreadPool(threadCount);
        this.transfers = new ConcurrentLinkedQueue<>();
        this.futures = new ArrayList<>();

        // Create a timer listener for implementing timeouts
        // for the receive() method. If a timer timeout occurs, the
        // onTimeout method of this scenario will be called.
        this.timeoutListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onTimeout();
            }
        };

        // A Java 8 lambda implementation for the poll listener.
        pollListener = (ActionEvent e) ->
        {
            this.connection.sendToBTS(new PollMessage(scenarioId));
        };
    }

    /**
     * Constructor which accepts a node type.
     * 
     * @param connection The connection to BTS.
     * @param source The log collection source object.
     * @param nodeType Target node type to collect log files from.
     */
    public TechLogFileScenario(BtsConnection connection,
                               TechLogCollectSource source,
                               MessageTarget nodeType)
    {
        this(connection, source);
        this.nodeType = nodeType;
    }

    /**
     * Constructor which accepts a node type and a log filter.
     * 
     * @param connection The connection to BTS.
     * @param source The log collection source object.
     * @param nodeType Target node type to collect log files from.
     * @param filter Filter to apply on the log contents.
     */
    public TechLogFileScenario(BtsConnection connection,
                               TechLogCollectSource source,
                               MessageTarget nodeType,
                               BiPredicate<String, Integer> filter)
    {
        this(connection, source, nodeType);
        this.filter = filter;
    }

    /**
     * Constructor which accepts the collector, the listener and the
     * settings of the collection one by one.
     * 
     * @param connection The connection to BTS.
     * @param handler The log collector.
     * @param listener The listener told of the transfers and errors.
     * @param name Name of the scenario.
     * @param label Label of the scenario.
     * @param pendingNames Names of the log files to collect.
     * @param ready Whether results are ready.
     * @param nodeType Target node type to collect log files from.
     */
    public TechLogFileScenario(BtsConnection connection,
                               LogCollector handler,
                               FileTransferListener2 listener,
                               String name,
                               String label,
                               List<String> pendingNames,
                               boolean ready,
                               MessageTarget nodeType)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.messenger = new ListenerMessenger(listener);
        this.handler = handler;
        this.name = name;
        this.label = label;
        this.pendingNames = pendingNames;
        this.ready = ready;
        this.nodeType = nodeType;
        this.executor = Executors.newFixedThreadPool(threadCount);
        this.transfers = new ConcurrentLinkedQueue<>();
        this.futures = new ArrayList<>();
        this.timeoutListener = (ActionEvent e) -> onTimeout();
        pollListener = (ActionEvent e) -> this.connection.sendToBTS(new PollMessage(scenarioId));
    }

    @Override
    protected Boolean runScenario()
    {
        if(CoreAssetFactory.isSnapshotMode())
        {
        	logger.debug(lookupStrings[5]);
            messenger.onError(85);

            return true;
        }
        else
        {
            cancelled = false;

            started = true;
            notifyOnResponse = false;
            scenarioId = connection.createScenario();
            LogWorker worker = null;

            connection.sendToBTS(new StartTechLogMessage(
                scenarioId,
                name,
                pendingNames,
                nodeType));

            BtsMessage msg = receiveResponse();

            if (msg instanceof ResultMessage)
            {
                ResultMessage result = (ResultMessage)msg;

                if (notifyOnResponse)
                {
                    synchronized (lock)
                    {
                        lock.notify();
                    }

                    return true;
                }
                else if (result.isAccepted())
                {
                    // Set until the first file list has been received
                    int firstList = 1;
                    CommandMessage command = new CommandMessage(scenarioId, 'w');
                    connection.sendToBTS(command);

                    while (counter < 1 && !notifyOnResponse && !cancelled)
                    {
                        counter = 0;

                        msg = receiveResponse();

                        if (msg instanceof FileListMessage2)
                        {
                            FileListMessage2 listMessage = (FileListMessage2)msg;

                            int errorCode = listMessage.getStatusCode();

                            if (errorCode == 36 || errorCode == -1)
                            {
                                if (firstList != 0)
                                {
                                    firstList = 0;

                                    TimerService.getInstance().schedule(pollListener, 120000L);
                                    messenger.onTransferStarted();

                                    worker = createWorker();
                                }

                                startTransfer(worker, listMessage);

                                if (listMessage.isLastPart())
                                {
                                    shutdownExecutor();

                                    break;
                                }
                            }
                            else
                            {
                                messenger.onError(listMessage.getStatusCode());
                                logger.debug(lookupStrings[7]);

                                stopExecutor();

                                return false;
                            }
                        }
                        else if (msg instanceof ErrorMessage)
                        {
                            onTimeout();

                            return false;
                        }
                        else
                        {
                            stopExecutor();

                            return handleResponse(msg);
                        }
                    }

                    awaitTransfers();

                    TimerService.getInstance().unschedule(pollListener);

                    if (notifyOnResponse && !receiving)
                    {
                        // Transfer has been cancelled, wait for
                        // final response message.
                        receiving = true;
                        connection.receiveFromBTS(scenarioId);
                        receiving = false;

                        synchronized (lock)
                        {
                            lock.notify();
                        }
                    }
                    else
                    {
                        stopSession(worker, true, scenarioId);
                    }
                }
                else if (msg instanceof ErrorMessage)
                {
                    onTimeout();

                    return false;
                }
                else
                {
                    messenger.onError(result.getErrorCode());
                    logger.debug(lookupStrings[6]);

                    return false;
                }
            }
            else
            {
                onUnexpectedMessage(msg);

                return false;
            }

            return true;
        }
    }

    /**
     * Shuts down the thread pool immediately.
     */
    private void stopExecutor()
    {
        try
        {
            // Cancel the transfers that never started, so that waiting on them ends.
            for (Runnable queued : executor.shutdownNow())
            {
                ((Future) queued).cancel(false);
            }
        }
        catch (Exception ex)
        {
            logger.error(lookupStrings[0], ex);
        }
    }

    /**
     * Shuts down the thread pool, so that no additional transfers are
     * accepted after that. Note that calling this method does not stop
     * or wait for any ongoing transfers. Use {@code awaitTransfers} to wait.
     */
    private void shutdownExecutor()
    {
        try
        {
            executor.shutdown();
        }
        catch (Exception ex)
        {
            logger.error(lookupStrings[9], ex);
        }
    }

    /**
     * Creates a file transfer for the first file of the list message
     * and submits it to the thread pool.
     * 
     * @param worker The log worker to process the transferred file.
     * @param listMessage The file list message to process.
     */
    private void startTransfer(LogWorker worker, FileListMessage2 listMessage)
    {
        if (listMessage.getFileEntries().size() > 0)
        {
            FileTransferListener listener = new FileTransferListener(this.messenger);
            FileEntry fe = listMessage.getFileEntries().get(0);

            FileTransferTask transfer = createTransfer(listener, worker, fe);
            transfers.add(transfer);

            submitTransfer(transfer);
        }
        else
        {
        	logger.error(lookupStrings[10]);
        }
    }

    /**
     * Submits a new file transfer to the thread pool.
     * 
     * @param transfer The file transfer task to submit.
     */
    private void submitTransfer(FileTransferTask transfer)
    {
        try
        {
            if(!executor.isShutdown())
            {
                Future f = executor.submit(transfer);
                futures.add(f);
            }
            else
            {
                // If the transfer was not accepted by the thread pool,
                // abort the transfer. 
                transfer.abort();
                transfers.remove(transfer);
            }
        }
        catch (Exception ex)
        {
            logger.error(lookupStrings[4], ex);
        }
    }

    /**
     * Returns only when all active futures have completed.
     */
    private void awaitTransfers()
    {
        for (Future f : futures)
        {
            try
            {
                f.get();
            }
            catch (Exception ex)
            {
                logger.error(lookupStrings[8], ex);
            }
        }
    }

    /**
     * Receives a message from the currently connected BTS.
     * 
     * @return The received message.
     */
    private BtsMessage receiveResponse()
    {
        TimerService.getInstance().schedule(timeoutListener, LONG_TIMEOUT);
        receiving = true;
        BtsMessage result = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().unschedule(timeoutListener);

        return result;
    }

    /**
     * Creates a LogWorker to process transferred files.
     * 
     * @return The LogWorker thread object.
     */
    private LogWorker createWorker()
    {
        LogWorker worker = new LogWorker(
            messenger,
            handler,
            label,
            connection.getBTSId(),
            ready,
            filter);

        int priority = worker.getPriority();

        if (priority - 1 >= Thread.MIN_PRIORITY)
        {
        	worker.setPriority(priority - 1);
        }

        // Register the log worker under the scenario ID.
        referenceMap.put(scenarioId, new WeakReference<>(worker));
        worker.start();

        return worker;
    }

    /**
     * A call to this method may come from either the main
     * file transfer thread or the timer thread.
     */
    private void onTimeout()
    {
        if (counter < 0)
        {
            ++counter;
        }
        else
        {
            counter = 0;
            messenger.onError(68);
            stop();
        }
    }

    /**
     * Creates a file transfer task.
     * 
     * @param listener The listener handling the transfer.
     * @param worker The log worker processing the transferred file.
     * @param fe The file descriptor on BTS to transfer.
     * @return The created file transfer task object.
     */
    protected FileTransferTask createTransfer(FileTransferListener2 listener, LogWorker worker, FileEntry fe)
    {
        return new FileTransferTask(connection, fe, worker, listener, scenarioId, responseTimeout);
    }

    /**
     * Attempts to cancel an ongoing log file transfer.
     * 
     * @return Always true.
     */
    @Override
    public boolean stop()
    {
        if (!started)
        {
            // The scenario hasn't started - do nothing
            return true;
        }
        else if (!notifyOnResponse)
        {
        	logger.debug(lookupStrings[3]);
            notifyOnResponse = true;

            if (connection != null && messenger != null)
            {
                // Remove all completed transfers, leaving those
                // active in the queue.
                transfers.removeIf(p -> { return p.isDone(); });

                if (!transfers.isEmpty())
                {
                    transfers.stream().forEach(t -> { t.abort(); });
                }
                else
                {
                    // With no active transfers left, send a cancel request to the BTS.
                    TechLogMessageFactory.sendCancelRequest(connection, scenarioId, "");
                }

                stopExecutor();
                waitForResponse();
                terminate();

                return true;
            }
            else
            {
            	logger.debug(lookupStrings[2]);
            	return true;
            }
        }

        logger.debug(lookupStrings[1]);

        return true;
    }

    private static final String[] lookupStrings;

    // Text table, decoded with a rotating XOR key.
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();

            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;

                switch (pos % 5)
                {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 93;
                        break;
                }

                chars[pos] = (char) (chars[pos] ^ key);
            }

            lookupStrings[i] = new String(chars).intern();
        }
    }
}
