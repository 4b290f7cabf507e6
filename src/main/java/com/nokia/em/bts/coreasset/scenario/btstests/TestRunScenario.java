/*
 * Runs one BTS test on a worker thread: start() marks the scenario running and launches a
 * StartRunner for it. runScenario resets the BTS, then reads test output from the connection until
 * a CoreAsset detail arrives, forwarding each ConfigItem to both the StateReporter and the
 * controller, and finally starts the techlog, which also sets test level OFF. A failure before the
 * techlog step still starts the techlog, without reporting its result, so the BTS is sent test
 * level OFF either way. The stop-requested flag is set just before results are awaited and cleared
 * once they arrive, so stop() sends a stop message to the BTS only in that window. stop() also
 * marks the scenario finished, which makes the final state TESTING_STOPPED instead of
 * TESTING_COMPLETED.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConfigItem;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class TestRunScenario extends BtsTestScenario2 implements Scenario {

    private boolean stopRequested = false;

    private Object stopLock = new Object();

    /**
     * Shared singleton, so states and values reported here are visible wherever the same instance
     * is used.
     */
    private StateReporter reporter = StateReporter.getInstance();

    /**
     * Stays -1 only until the constructor stores the caller's duration.
     */
    private long techLogDuration = -1L;

    /**
     * Target passed in the reset request; stays BTS unless the second constructor or setMode
     * changes it.
     */
    private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Instance field, so retries used in one run carry over to the next unless the limit was
     * reached and it was reset to 0.
     */
    private int retryCount = 0;

    private static final String[] strings;

    static {
        // Sixteen entries built with the same position-modulo-5 XOR scheme as the base class,
        // using a different set of five values.
        strings = new String[16];
        for (int i = 0; i < strings.length; i++) {
            String s = "";
            char[] cs = s.toCharArray();
            int l = cs.length;
            for (int j = 0; j < l; j++) {
                int c = cs[j];
                switch (j % 5) {
                    case 0:
                        c ^= 95;
                        break;
                    case 1:
                        c ^= 47;
                        break;
                    case 2:
                        c ^= 104;
                        break;
                    case 3:
                        c ^= 35;
                        break;
                    default:
                        c ^= 68;
                }
                cs[j] = (char)c;
            }
            strings[i] = new String(cs).intern();
        }
    }

    /**
     * Constructor creates the scenario without any target modes. The default
     * target mode used for messages will be BTS
     *
     * @param connection the connection to the BTS
     * @param controller the test module notified of the results
     * @param techLogDuration the techlog duration
     * @param filePrefix the name of the scenario
     */

    public TestRunScenario(final BtsConnection connection,
            final BtsTestModule controller, final long techLogDuration,
            final String filePrefix) {

        super(connection, controller, filePrefix);

        this.techLogDuration = techLogDuration;
    }

    /**
     * Constructor creates a Scenario with target modes.
     *
     * @param connection the connection to the BTS
     * @param controller the test module notified of the results
     * @param techLogDuration the techlog duration
     * @param filePrefix the name of the scenario
     * @param testMode the target mode used for messages
     */

    public TestRunScenario(final BtsConnection connection,
            final BtsTestModule controller, final long techLogDuration,
            final String filePrefix, final BtsMessage.MessageTarget testMode) {
        // Builds everything through the first constructor, then replaces the default BTS target.
        this(connection, controller, techLogDuration, filePrefix);
        this.mode = testMode;
    }

    /**
     * The return value is always the Boolean outcome of the last step run.
     */
    final Object runScenario() {
        boolean ok;

        this.controller.clearResults();
        this.reporter.setState(BtsTestModule.TestState.RESETTING_COMPLETED);

        ok = this.sendResetRequest();

        if (!ok) {
            this.reporter.setState(BtsTestModule.TestState.TESTING_FAILED);

            // Start the techlog, which also sets the test level to OFF
            this.startTechLog(this.techLogDuration, false);

            return ok;
        }

        // Opens the window in which stop() sends a stop message to the BTS.
        this.setStopRequested(true);
        this.controller.testingStarted();
        this.reporter.setState(BtsTestModule.TestState.TESTING_STARTED);

        ok = this.awaitTestResults();

        if (!ok) {
            this.reporter.setState(BtsTestModule.TestState.TESTING_FAILED);

            // Start the techlog, which also sets the test level to OFF
            this.startTechLog(this.techLogDuration, false);

            return ok;
        }

        // Results arrived, so stop() from here on only marks the scenario finished.
        this.setStopRequested(false);

        // True here, so unlike the failure paths above, a techlog or OFF failure is reported to
        // the controller.
        ok = this.startTechLog(this.techLogDuration, true);

        if (!ok) {
            this.reporter.setState(BtsTestModule.TestState.REST_OR_ATION_FAILED);
            return ok;
        }

        // Finished can only be true here if stop() was called during the run.
        if (this.isFinished()) {
            this.controller.testingStopped();
            this.reporter.setState(BtsTestModule.TestState.TESTING_STOPPED);
        } else {
            this.controller.testingCompleted();
            this.reporter.setState(BtsTestModule.TestState.TESTING_COMPLETED);
        }

        return ok;

    }

    /**
     * Sends the reset request and waits for the response.
     *
     * @return true if reset was successfull
     */
    private boolean sendResetRequest() {
        // awaitTestResults and stop() keep using this id, so all test output must arrive on the
        // scenario the reset created.
        this.scenarioId = this.connection.createScenario();

        CreateScenarioMessage scenarioReq = new CreateScenarioMessage(
                this.scenarioId, strings[3], this.mode);

        this.connection.sendToBTS(scenarioReq);

        BtsMessage message = this.connection.receiveFromBTS(this.scenarioId,
                60000L);

        ResetResponse response;

        if (message instanceof ErrorMessage) {
            this.logger.debug(strings[1]);
            this.controller.reportError(68);
            return false;

        } else if (message instanceof ResetResponse) {

            response = (ResetResponse)message;
            // Only result code 34 is success; any other code is logged and passed on to the
            // controller as the error code itself.
            if (response.getResultCode() != 34) {
                this.logger.error(strings[0] + response.getResultCode());
                this.controller.reportError(response.getResultCode());
                return false;
            }
            this.logger.debug(strings[4]);
            return true;
        }
        this.logger.error(strings[2]);
        // Code 28 marks a reply of unexpected type, including null.
        this.controller.reportError(28);
        return false;
    }

    /**
     * Awaits all responses from BC until it receives a CoreAsset detail
     * message. Values received after a successful CoreAsset status are
     * ignored.
     *
     * @return false if an error message was received, true otherwise
     */
    private boolean awaitTestResults() {
        CoreAssetStatusMessage caStatus;
        // Local flag, separate from the inherited finished state; it turns true after a status of
        // 34, and later ConfigItems are then logged but not forwarded.
        boolean finished = false;

        BtsMessage message;
        ConfigItem configItem;
        CoreAssetDetailMessage caDetail;

        // Each pass waits up to 60 s; the loop ends only on an ErrorMessage, a detail message, or
        // a message of any other type.
        while (true) {
            message = this.connection.receiveFromBTS(this.scenarioId, 60000L);

            if (message instanceof ErrorMessage) {
                this.logger.debug(strings[9]);
                this.controller.reportError(68);
                return false;

            } else if (message instanceof ConfigItem) {

                configItem = (ConfigItem)message;
                this.logger.debug(strings[12]
                        + configItem.getName() + strings[13]
                        + configItem.getValue());

                if (finished) {
                    this.logger.debug(strings[7]);
                    continue;
                }

                this.reporter.report(configItem);

                this.controller.updateValue(configItem.getName(), configItem
                        .getValue());

            } else if (message instanceof CoreAssetDetailMessage) {

                caDetail = (CoreAssetDetailMessage)message;
                this.logger.debug(strings[14]
                        + caDetail.getType());

                this.reporter.report(caDetail);

                this.controller.showDetail(caDetail.getType());
                return true;

            } else if (message instanceof CoreAssetStatusMessage) {
                caStatus = (CoreAssetStatusMessage)message;

                this.logger.debug(strings[10]
                        + caStatus.getStatus());

                // Status 34 does not end the loop; it keeps waiting for the detail message.
                if (caStatus.getStatus() == 34) {
                    finished = true;
                    continue;
                }

                this.logger.error(strings[8] + this.retryCount);

                // With MAX_RETRY_COUNT 2: first failing status resends and retryCount becomes 1,
                // the second resends and it becomes 2, the third reports the status and resets it
                // to 0, and waiting continues in every case.
                if (this.retryCount < TestRunScenario.MAX_RETRY_COUNT) {
                    this.retryCount++;

                    ScenarioStartMessage2 scenarioStartMsg = new ScenarioStartMessage2(
                            this.scenarioId, strings[11]);

                    // Resent on the same scenario id, so replies keep arriving in this loop.
                    this.connection.sendToBTS(scenarioStartMsg);

                } else {
                    this.controller.reportStatus(caStatus.getStatus());
                    this.retryCount = 0;
                }

            } else {
                // Reached also when receiveFromBTS gives null, since null fails every instanceof
                // test.
                this.logger.error(strings[6]);
                this.controller.reportError(28);
                return true;
            }
        }
    }

    private void setStopRequested(final boolean is) {
        synchronized (this.stopLock) {
            this.stopRequested = is;
        }
    }

    private boolean isStopRequested() {
        synchronized (this.stopLock) {
            return this.stopRequested;
        }
    }

    @Override
    public void start() {
        // Throws rather than starting a second run while one is marked running.
        if (this.isRunning()) {
            throw new IllegalStateException(TestRunScenario.strings[15]);
        }
        this.setRunning(true);
        WorkerThread thread = new StartRunner(this);
        thread.start();
    }

    @Override
    public boolean stop() {

        // Nothing to stop when no run is active, and that counts as success.
        if (!this.isRunning()) {
            return true;
        }

        // The stop message goes to the BTS only while test results are being awaited.
        if (this.isStopRequested()) {
            // Create and send stop request
            ScenarioStartMessage2 stopMsg = new ScenarioStartMessage2(this.scenarioId,
                    strings[5]);
            this.connection.sendToBTS(stopMsg);
        }
        this.setFinished(true);
        return true;
    }

    public BtsMessage.MessageTarget getMode() {
        return this.mode;
    }

    /**
     * Takes effect at the next reset request, since the mode is read only in sendResetRequest.
     */
    public void setMode(final BtsMessage.MessageTarget mode) {
        this.mode = mode;
    }
}
