package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * This scenario class takes care of initiating the message exchange
 * in order to create a reset scenario and retrying if it fails.
 * </p>
 * 
 * The reset scenario exchanges the following messages between the master and the
 * BTS: 
 * </p>
 * 
 * <ul>
 * <li> BooleanStateMessage
 *   <ul>
 *     <li> Wait 10 seconds and retry </li>
 *     <li> ResultMessage</li>
 *     <li> ErrorMessage</li>
 *   </ul>
 * </ul>
 * 
 */
public class RetryResetScenario implements Scenario {
    
    BtsTestGroupSpec listener;
    BtsConnection connection;
    int retryCount;
    boolean running;
    
    Boolean option;
    Logger logger;
    BtsMessage.MessageTarget  destination = BtsMessage.MessageTarget.BTS;

    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    
    /**
     * Creates a reset scenario checker with the provided connection and
     * listener. The listener will be notified when the scenario ends.
     * The scenario can later be started by calling {@link #start()}.
     * 
     * @see #start()
     * 
     * @param connection the connection that will be used for message exchange
     * @param listener this object will be notified when the scenario ends
     */
    public RetryResetScenario(BtsConnection connection, BtsTestGroupSpec listener, Boolean option) {
        boolean currentRetry = ResetScenario.retryMode;
    	retryCount = 0;
        logger = Logger.getLogger(this.getClass());
        this.listener = listener;
        this.option = option;
        this.connection = connection;
        running = false;
        if (currentRetry) {
    	    CoreAssetFactory.callDepth++;
        }
   }
    
    /**
     * Creates a reset scenario checker with the provided connection and
     * listener. The listener will be notified when the scenario ends.
     * The scenario can later be started by calling {@link #start()}.
     * 
     * @see #start()
     * 
     * @param connection the connection that will be used for message exchange
     * @param listener this object will be notified when the scenario ends
     * @param destination message target
     */
    public RetryResetScenario(BtsConnection connection, BtsTestGroupSpec listener, Boolean option, BtsMessage.MessageTarget destination) {
        this(connection, listener, option);
        this.destination = destination;
    }
    
    /**
     * Starts the scenario execution.
     */
    @Override
    public void start() {
        logger.debug(STRINGS[1] + listener);
        if(running) {
            throw new IllegalStateException(STRINGS[2]);
        }
        running = true;
        RetryResetTask task = new RetryResetTask(this);
        task.start();
    }
    
    /**
     * Request to abort an ongoing scenario. This method can be safely called
     * even if the scenario is not running.
     * <p>
     * <em>Warning:</em> This method does not have blocking behaviour. Calling this method
     * does not mean that the scenario will really be aborted upon returning.
     * 
     * @return {@code true} is a scenario was aborted; {@code false} if it
     * wasn't aborted promptly. In this case it is possible that the scenario
     * execution be aborted later. 
     */
    @Override
    public boolean stop() {
    	logger.debug(STRINGS[0]);
    	return false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
