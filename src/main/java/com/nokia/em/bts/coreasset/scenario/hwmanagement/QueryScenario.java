/*
 * Asks a base station connection for hardware state and reports the result to a HwStateSource
 * handler. Its package-private fields are shared with QueryTask, which writes scenarioId, calls
 * the handler and clears started in cleanup. start sets started and launches that task, and stop
 * interrupts whatever id scenarioId currently holds.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

public class QueryScenario implements Scenario {

    public QueryScenario(BtsConnection connection, HwStateSource handler) {

        this.connection = connection;
        this.handler = handler;
        started = false;
    }
    
    public QueryScenario(BtsConnection connection, HwStateSource handler,
            MessageTarget target) {
        this(connection, handler);
        this.target = target;
    }

    BtsConnection connection;

    /**
     * QueryTask writes this after createScenario; until then it holds the int default 0, which is
     * what stop would pass.
     */
    int scenarioId;

    HwStateSource handler;

    /**
     * start sets this and QueryTask.cleanup clears it; while it is true, a second start throws
     * IllegalStateException.
     */
    boolean started;
    
    Logger logger = Logger.getLogger(this.getClass());
    
    MessageTarget target = MessageTarget.BTS;

    private static final String ALREADY_STARTED_MESSAGE = decode("");

    @Override
    public void start() {

        if (started)
            throw new IllegalStateException(ALREADY_STARTED_MESSAGE);

        started = true;

        (new QueryTask(this)).start();
    }

    @Override
    public boolean stop() {

        // Returns true regardless, without checking started or waiting for the task.
        connection.interruptScenario(scenarioId);

        return true;
    }

    // Strings are stored XOR-encoded in the class file
    private static String decode(String encoded) {
        // Same position-based XOR as the other scenario classes but with its own keys; index 6 has
        // remainder 1, so key 26 applies.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
