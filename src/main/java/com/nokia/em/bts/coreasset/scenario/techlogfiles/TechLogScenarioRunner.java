/*
 * Runs the execute of a TechLogScenario on a WorkerThread. Its cleanup logs TEXT at debug level,
 * deletes the scenario's id from its connection and sets the scenario's running flag to false.
 * TEXT is built once at class load: each character of a literal is XOR-ed with a key chosen by its
 * index, and the result is interned.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class TechLogScenarioRunner extends WorkerThread {

	final TechLogScenario scenario;

	// log text, kept encoded and decoded on class load
	private static final String TEXT;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TEXT = new String(chars).intern();
	}

	TechLogScenarioRunner(TechLogScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.log.debug(TEXT);
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

}
