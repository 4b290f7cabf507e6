/*
 * Runs an AntennaConfigScenario on a WorkerThread: execute delegates to the scenario's
 * runScenario. cleanup deletes the scenario's id on the connection, logs any exception that get()
 * throws, then clears the scenario's running flag so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class AntennaConfigTask extends WorkerThread {
    
    final AntennaConfigScenario outer;

    private static final String MESSAGE = decode("");

    /**
     * Restores a text that is kept in scrambled form.
     */
    private static String decode(String scrambled) {
        // Same per-index XOR scheme with its own masks; for example, index 3 uses mask 108.
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    AntennaConfigTask(AntennaConfigScenario scenario) {
        outer = scenario;
    }

    @Override
    protected Object execute() {        
        return outer.runScenario();
    }

    @Override
    protected void cleanup() {
        // Deletes the id that runScenario stored on the shared scenario object.
        outer.connection.deleteScenario(outer.scenarioId);
        try {
            get();
        } catch (Exception e) {
            outer.log.error(MESSAGE, e);
        }
        // Reset last, so start stays blocked until the scenario id has been released.
        outer.running = false;
    }
    
}
