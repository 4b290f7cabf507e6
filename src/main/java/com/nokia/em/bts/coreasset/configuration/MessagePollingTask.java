/*
 * Runs on a worker thread and drains the manager's message queue while the manager is running,
 * handing each message to the manager for processing. It shares the running and ready flags, the
 * queue, the lock and the logger with the manager. Whenever it has nothing to do it waits on that
 * lock, so it needs a notify on the lock before it can resume.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class MessagePollingTask
    extends WorkerThread
{
    MessagePollingTask(final BTSConfigurationManagerImpl manager)
    {
        super();
        this.manager = manager;
    }
    
    @Override
    protected Object execute()
    {
        while( manager.running )
        {
            try
            {
                if ( manager.ready )
                {
                    BtsMessage message = manager.messageQueue.poll();
                    if ( message != null )
                    {
                        // a message of type -1 ends the polling
                        if ( message.getType() == -1 )
                        {
                            break;
                        }
                        manager.processMessage(message);
                        // Goes straight back to polling, so a backlog is drained without touching
                        // the lock.
                        continue;
                    }
                    
                    synchronized(manager.lock) 
                    {
                        // Rechecking under the lock keeps the thread from waiting when a message
                        // arrived, or running was cleared, after the poll returned null.
                        if ( manager.messageQueue.isEmpty() && manager.running )
                        {
                            manager.lock.wait();
                        }
                    }
                }
                else {
                    // While the manager is not ready, messages stay queued and the thread waits
                    // until the lock is notified.
                    synchronized(manager.lock) 
                    {
                        manager.lock.wait();
                    }
                }
            }
            catch(Exception e)
            {
                // Any failure is logged, including an interrupted wait, and the loop carries on
                // while running stays true.
                manager.logger.error(errorMessage, e);
            }
        }
        
        return true;
    }
    
    private static final String errorMessage;
    final BTSConfigurationManagerImpl manager;
    
    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XOR-ed with a key cycling through five values
        if (length > 0)
        do
        {
            char key;
            switch(index % 5) {
            case 0:
                key = 88;
                break;

            case 1:
                key = 100;
                break;

            case 2:
                key = 116;
                break;

            case 3:
                key = 55;
                break;

            default:
                key = '\r';
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while(index < length);
        errorMessage = new String(chars).intern();
    }
}
