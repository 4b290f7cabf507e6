package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroupSpec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * This scenario class takes care of initiating the message exchange
 * in order to create a reset scenario.
 * </p>
 * 
 * The reset scenario exchanges the following messages between the master and the
 * BTS: 
 * </p>
 * 
 * <ul>
 * <li> ResetMessage
 *   <ul>
 *     <li> ResultMessage</li>
 *     <li> ErrorMessage</li>
 *   </ul>
 * </ul>
 * 
 */
public class ResetScenario implements Scenario {
    
    protected BtsTestGroupSpec listener;
    protected BtsConnection connection;
    protected int sessionId = -1;
    protected boolean running;
    
    Logger logger;
    protected BtsMessage.MessageTarget  destination = BtsMessage.MessageTarget.BTS;
    
    /** When set, the reset tasks write one more debug line for an unexpected or missing reply. */
    public static boolean retryMode;

    private static final String[] STRINGS = { decode(""), decode("") };
    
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
    public ResetScenario(BtsConnection connection, BtsTestGroupSpec listener) {
        logger = Logger.getLogger(this.getClass());
        this.listener = listener;
        this.connection = connection;
        running = false;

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
    public ResetScenario(BtsConnection connection, BtsTestGroupSpec listener, BtsMessage.MessageTarget destination) {
        this(connection, listener);
        this.destination = destination;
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
     * @param sessionId scenario id
     */
    public ResetScenario(BtsConnection connection, BtsTestGroupSpec listener, int sessionId) {
        this(connection,listener);
        this.sessionId = sessionId;
    	
	if (CoreAssetFactory.callDepth != 0) {
	    boolean currentRetry = retryMode;
	    retryMode = currentRetry;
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
     * @param sessionId scenario id
     * @param destination message target
     */
    public ResetScenario(BtsConnection connection, BtsTestGroupSpec listener, int sessionId, BtsMessage.MessageTarget destination) {
        this(connection, listener, sessionId);
        this.destination = destination;
    }
    
    /**
     * Creates a new reset message to be used in this scenario.
     * 
     * @param scenarioId Id of the scenario for the new message
     * @return the new message created
     */
    protected ResetMessage newMessage(int scenarioId) {
        if(sessionId == -1) {
            return new ResetMessage(scenarioId, destination);
        } else {
            return new ResetMessage(scenarioId, sessionId, destination);
        }
    }
    
    /**
     * Starts the scenario execution.
     */
    @Override
    public void start() {
        if(running) {
            throw new IllegalStateException(STRINGS[0]);
        }
        running = true;
        ResetTask task = new ResetTask(this);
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
    	logger.debug(STRINGS[1]);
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
                    key = 102;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}
