/*
 * Base for BTS test scenarios that exchange messages with the BTS over a shared connection. Each
 * exchange allocates a fresh scenario id, sends one request and blocks up to 60 seconds for one
 * reply. The test-level OFF request and the techlog start request follow the same pattern: an
 * ErrorMessage, a status other than 36, or a reply of any other type gives false and, when asked,
 * an error code sent to the controller. startTechLog always sends test level OFF first and
 * requests the techlog only if that succeeded. The running and finished flags each sit behind
 * their own lock so other threads can read them.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStartResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BtsTestScenario2 {

    protected BtsConnection connection;

    protected BtsTestModule controller;

    protected Logger logger;

    /**
     * Id of the latest exchange; each request method overwrites it with a new id from
     * createScenario, so a subclass reading it sees the id of the last request sent.
     */
    protected int scenarioId;

    protected String scenarioName;

    /**
     * Log id placed in the single TechLogEntry that requestTechLog builds.
     */
    protected static final long TECH_LOG_ID = 427L;

    protected static final String encodedLabel;
    
    private boolean running = false;

    private Object runLock = new Object();

    private boolean finished = false;

    private Object finishLock = new Object();

    private static final String[] strings;

    static {
        // The first decoded value is the label, the rest are the messages
        final String[] decoded = new String[10];
        // Each of the ten entries is built the same way: every character is XORed with one of five
        // fixed values picked by its position modulo 5.
        for (int i = 0; i < decoded.length; i++) {
            String s = "";
            char[] cs = s.toCharArray();
            int l = cs.length;
            for (int j = 0; j < l; j++) {
                int c = cs[j];
                switch (j % 5) {
                    case 0:
                        c ^= 63;
                        break;
                    case 1:
                        c ^= 93;
                        break;
                    case 2:
                        c ^= 103;
                        break;
                    case 3:
                        c ^= 97;
                        break;
                    default:
                        c ^= 93;
                }
                cs[j] = (char)c;
            }
            // intern() makes equal results share one String instance.
            decoded[i] = new String(cs).intern();
        }

        // Entry 0 becomes encodedLabel and entries 1 to 9 become strings[0] to strings[8], which
        // the request methods use as log text and as a request argument.
        encodedLabel = decoded[0];
        strings = new String[9];
        System.arraycopy(decoded, 1, strings, 0, strings.length);
    }

    /**
     * Constructor
     *
     * @param connection the connection to the BTS
     * @param controller the test module notified of the results
     * @param scenarioName the name of the scenario
     */

    protected BtsTestScenario2(final BtsConnection connection,
            final BtsTestModule controller, final String scenarioName) {
        // The logger is named after the runtime class, so a subclass logs under its own name.
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.controller = controller;
        this.scenarioName = scenarioName;
    }
    
    /**
     * TestRunScenario.stop sets this to true, and runScenario reads it to tell a stopped run from
     * a completed one.
     */
    protected void setFinished(final boolean is) {
        synchronized (this.finishLock) {
            this.finished = is;
        }
    }

    protected boolean isFinished() {
        synchronized (this.finishLock) {
            return this.finished;
        }
    }

    /**
     * TestRunScenario.start refuses to launch a second run while this is true.
     */
    protected void setRunning(final boolean is) {
        synchronized (this.runLock) {
            this.running = is;
        }
    }

    protected boolean isRunning() {
        synchronized (this.runLock) {
            return this.running;
        }
    }

    /**
     * Send the test level OFF request to the BTS.
     *
     * @return true if the test level was set successfully
     */
    protected boolean setTestLevelOff() {
        // False is passed, so a failure here reaches only the log and never the controller.
        return this.requestTestLevelOff(false);
    }

    /**
     * Start the TechLog with the given duration. This method sets the test
     * level to OFF before starting the techlog.
     *
     * @param duration the techlog duration
     * @param sendResultToGUI flag if the result is sent to GUI, set 'false' if
     *        the result is not needed, otherwise it is sent
     * @return true if the TechLog was started successfully
     */
    protected boolean startTechLog(final long duration,
            final boolean sendResultToGUI) {

        // When OFF fails, the techlog is never requested; any error was already reported inside
        // requestTestLevelOff.
        if (!this.requestTestLevelOff(sendResultToGUI)) {
            return false;
        }

        return this.requestTechLog(duration, sendResultToGUI);
    }
    
    /**
     * Sends the test-level OFF request and waits for the reply.
     *
     * @return 'true' if the operation was successful, 'false' otherwise.
     */
    private boolean requestTestLevelOff(final boolean sendResultToGUI) {

        // A new id per request keeps this reply from being mixed up with replies to earlier
        // exchanges.
        this.scenarioId = this.connection.createScenario();

        ScenarioRequest scenarioRequest = new ScenarioRequest(this.scenarioId,
                BtsTestModule.BtsTestModuleKind.OFF.getTestLevelString());

        this.connection.sendToBTS(scenarioRequest);

        // Blocks up to 60000 ms for the reply to this id; a reply that is neither ErrorMessage nor
        // ScenarioStatusResponse, including null, falls through to the final error path.
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId,
                60000L);

        if (response instanceof ErrorMessage) {
            this.logger.debug(strings[0]);
            if (sendResultToGUI) {
                // Code 68 is reported for an ErrorMessage reply, code 30 for a bad status or an
                // unexpected reply type.
                this.controller.reportError(68);
            }
            return false;

        } else if (response instanceof ScenarioStatusResponse) {

            final ScenarioStatusResponse statusResponse = (ScenarioStatusResponse)response;

            final int status = statusResponse.getStatus();
            // Only status 36 counts as success.
            if (status != 36) {
                this.logger.error(strings[1]);
                if (sendResultToGUI) {
                    this.controller.reportError(30);
                }
                return false;
            }

            this.logger.debug(strings[3]);
            return true;
        }

        this.logger.error(strings[2]);

        if (sendResultToGUI) {
            this.controller.reportError(30);
        }
        return false;
    }

    private boolean requestTechLog(final long duration,
            final boolean sendResultToGUI) {

        this.scenarioId = this.connection.createScenario();

        // Uses the scenario name both as the entry's name and in the start request below.
        TechLogEntry logFile = new TechLogEntry(TECH_LOG_ID, duration, this.scenarioName);

        List<TechLogEntry> logFiles = new ArrayList<TechLogEntry>();
        logFiles.add(logFile);

        // The request carries the one-entry list; strings[5] is passed as its third argument.
        ScenarioStartRequest scenarioRequest = new ScenarioStartRequest(
                this.scenarioId, this.scenarioName, strings[5],
                logFiles);

        this.connection.sendToBTS(scenarioRequest);

        // Wait for results
        final BtsMessage response = this.connection.receiveFromBTS(
                this.scenarioId, 60000L);

        if (response instanceof ErrorMessage) {
            this.logger.debug(strings[4]);
            if (sendResultToGUI) {
                this.controller.reportError(68);
            }
            return false;

        } else if (response instanceof ScenarioStartResponse) {

            final ScenarioStartResponse startResponse = (ScenarioStartResponse)response;

            final int status = startResponse.getStatus();
            // As with the OFF request, only status 36 counts as success.
            if (status != 36) {
                this.logger.error(strings[6]);
                if (sendResultToGUI) {
                    this.controller.reportError(30);
                }
                return false;
            }

            this.logger.debug(strings[7]);
            return true;
        }

        this.logger.error(strings[8]);
        if (sendResultToGUI) {
            this.controller.reportError(30);
        }
        return false;
    }

}
