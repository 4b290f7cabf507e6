/*
 * Runs a SoftwareManagementScenario2 off the caller's thread and reports how the run ended.
 * execute hands the work to the scenario's runScenario. cleanup reads that outcome back through
 * getResult: it first clears the scenario's started flag, then logs an error through the
 * scenario's logger when the result is Boolean.FALSE or when the run ended with an exception.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.concurrent.ExecutionException;

class ScenarioTask extends WorkerThread {
    /**
     * Reads and writes the scenario's package-private started and logger fields, so this class has
     * to stay in the same package.
     */
    final SoftwareManagementScenario2 scenario;

    ScenarioTask(SoftwareManagementScenario2 scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.runScenario();
    }

    @Override
    protected void cleanup() {
        // Cleared before the result is inspected, so a run that failed or threw still leaves the
        // scenario startable; start throws IllegalStateException while this is true.
        scenario.started = false;

        try {
            // The cast relies on runScenario, which returns only Boolean.TRUE or Boolean.FALSE
            // when it completes normally.
            Boolean result = (Boolean) getResult();
            if (!result.booleanValue()) {
                scenario.logger.error(strings[0]);
            }
        } catch (ExecutionException e) {
            // The wrapped cause, not the ExecutionException itself, is appended to the message, so
            // the log names the actual failure.
            Throwable cause = e.getCause();
            scenario.logger.error(strings[1] + cause);
        }
    }

    /**
     * Slot 0 holds the text logged for a FALSE result and slot 1 the prefix logged before the
     * cause of a failed run.
     */
    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] values = new String[2];
        String[] out = values;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            if (length == 0) { phase = 1; }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 73;
                                break;
                            case 2:
                                key = 66;
                                break;
                            case 3:
                                key = 99;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    // Starting from state -1, the default branch stores slot 0 and moves on to
                    // slot 1; state 0 stores slot 1, publishes the array to strings and leaves the
                    // loop.
                    switch (current) {
                        case 0:
                            out[index] = value;
                            strings = values;
                            break decode;
                        default:
                            out[index] = value;
                            out = values;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
