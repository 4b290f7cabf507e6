/*
 * Runs one BTS status test on a worker thread: it opens a scenario, sends a reset-status request
 * in the owner's mode and branches on the status code in the reply. Status 52 is reported once and
 * further replies are awaited; 51 leads to sending the owner's request flag, with retries on
 * unsuccessful results; 53 is reported as is. Other codes, error messages and missing replies are
 * reported as failures. cleanup() then deletes the last scenario id and clears the owner's retry
 * count and started flag so the owner can start again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BooleanStateMessage;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ParsedStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioTask extends WorkerThread {

	/**
	 * BTS Scenario ID
	 */
	int scenarioId;

	/**
	 * Scenario framework
	 */
	final BtsScenario owner;

	ScenarioTask(BtsScenario owner) {
		this.owner = owner;
	}

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR obfuscation of the string table.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected Object execute() {
		// In snapshot mode nothing is sent: after a 100 ms pause the run is reported as failure 85
		// and ends with FALSE.
		if (CoreAssetFactory.isSnapshotMode()) {
			owner.logger.debug(strings[2]);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				owner.logger.debug(strings[7], e);
			}
			owner.statusReporter.reportFailure(85);
			return Boolean.FALSE;
		}
		// Kept in a field so cleanup() deletes the scenario opened last, including ones created in
		// the retry loop.
		scenarioId = owner.connection.createScenario();
		ResetStatusRequest request = new ResetStatusRequest(scenarioId,
				owner.btsMode);
		owner.connection.sendToBTS(request);
		// Waits up to 480000 ms, eight minutes; a reply that is neither a status nor an error
		// message, including null, falls through to failure 28 at the end.
		BtsMessage response = owner.connection.receiveFromBTS(scenarioId,
				480000l);
		if (response instanceof ParsedStatusMessage) {
			ParsedStatusMessage message = (ParsedStatusMessage) response;
			int statusCode = message.getCode();
			int count = 0;
			while (true) {
				// status 52 is reported once, then further status messages are awaited
				if (statusCode == 52) {
					// count keeps 52 from being reported again when later replies also carry 52.
					if (count == 0 && statusCode == 52) {
						count++;
						owner.statusReporter.reportStatus(52);
					}
					response = owner.connection.receiveFromBTS(scenarioId, 480000l);
					if (response instanceof ParsedStatusMessage) {
						statusCode = ((ParsedStatusMessage) response).getCode();
						continue;
					}
					if (response instanceof ErrorMessage) {
						owner.logger.debug(strings[0]);
						owner.statusReporter.reportFailure(68);
						return Boolean.FALSE;
					}
					owner.logger.error(strings[1]);
					// Null ends the run as failure 28; any other message type leads to a 5 second
					// pause and another wait, since statusCode is still 52.
					if (response == null) {
						owner.statusReporter.reportFailure(28);
						return Boolean.FALSE;
					}
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						owner.logger.debug(strings[10], e);
					}
					continue;
				}
				switch (statusCode) {
				case 51:
					// Each attempt opens a new scenario, so only the last id reaches cleanup; the
					// loop body runs while retryCount is 0, 1 or 2.
					while (owner.retryCount <= 2) {
						scenarioId = owner.connection.createScenario();
						BooleanStateMessage stateMsg = new BooleanStateMessage(
								scenarioId, owner.requestFlag);
						owner.connection.sendToBTS(stateMsg);
						response = owner.connection.receiveFromBTS(scenarioId,
								480000l);
						if (response instanceof ResultMessage || response == null) {
							// A null reply counts as success here. Example from retryCount 0:
							// three unsuccessful results raise it to 1, 2 and 3, and the third
							// reports that result's error code; a success at any point reports 51
							// and success.
							if (response == null || ((ResultMessage) response).isSuccess()) {
								owner.statusReporter.reportStatus(51);
								owner.statusReporter.reportSuccess();
								return Boolean.TRUE;
							}
							owner.retryCount++;
							// give up after the third unsuccessful result
							if (owner.retryCount > 2) {
								ResultMessage result = (ResultMessage) response;
								owner.statusReporter.reportError(result.getErrorCode());
								return Boolean.TRUE;
							}

							// sleep for 10 seconds
							try {
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								owner.logger.debug(strings[5], e);
							}
							continue;
						}
						if (response instanceof ErrorMessage) {
							owner.logger
									.debug(strings[4]);
							owner.statusReporter
									.reportFailure(68);
							return Boolean.FALSE;
						}
						// Any other reply type ends the run as error 30.
						owner.logger.error(strings[6]);
						owner.statusReporter
								.reportError(30);
						return Boolean.TRUE;
					}
					// Reached only when retryCount was already above 2 before the loop.
					return Boolean.TRUE;
				case 53:
					owner.statusReporter.reportStatus(53);
					return Boolean.TRUE;
				default:
					owner.logger
							.debug(strings[3]
									+ statusCode);
					owner.statusReporter
							.reportFailure(37);
					return Boolean.TRUE;
				}
			}
		}
		if (response instanceof ErrorMessage) {
			owner.logger.debug(strings[8]);
			owner.statusReporter.reportFailure(68);
			return Boolean.FALSE;
		}
		owner.logger.error(strings[9]);
		owner.statusReporter.reportFailure(28);
		return Boolean.FALSE;
	}

	@Override
	protected void cleanup() {
		// Runs after execute, so the owner is reset for the next start() whichever branch
		// returned.
		owner.connection.deleteScenario(scenarioId);
		owner.retryCount = 0;
		owner.started = false;
	}
}
