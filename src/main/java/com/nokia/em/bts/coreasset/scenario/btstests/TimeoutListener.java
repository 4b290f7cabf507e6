/*
 * Periodic listener for a BtsTestScenario. When it fires, it sends a cancel or a reset request for
 * the scenario's current id over the scenario's connection, choosing cancel when the name matches
 * one of two fixed names.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCancelRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a cancel request for some scenarios and a reset request for all others when triggered.
 */
class TimeoutListener implements ActionListener {
	final BtsTestScenario scenario;
	/**
	 * Two names built at class load with the same position-cycled XOR loop as BtsTestScenario, but
	 * with their own five keys.
	 */
	private static final String[] CANCEL_NAMES;
	static {
		// encoded scenario names, decoded once when the class loads
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			if (encoded[index].length() == 0) { decoded[index] = encoded[index]; continue; }
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 5) {
				case 0: {
					mask = 68;
					break;
				}
				case 1: {
					mask = 68;
					break;
				}
				case 2: {
					mask = 16;
					break;
				}
				case 3: {
					mask = 48;
					break;
				}
				default: {
					mask = 65;
					break;
				}
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		CANCEL_NAMES = decoded;
	}
	
	TimeoutListener(BtsTestScenario scenario) {
		this.scenario = scenario;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Reads scenarioId at fire time, so it sends the id that run() assigned, or 0 if it fires
		// before run() sets it.
		if (scenario.scenarioName.equals(CANCEL_NAMES[0]) || scenario.scenarioName.equals(CANCEL_NAMES[1])) {
		    scenario.connection.sendToBTS(new ScenarioCancelRequest(scenario.scenarioId));
		}
		else {
		    scenario.connection.sendToBTS(new ScenarioResetMessage(scenario.scenarioId));
		}
	}

}
