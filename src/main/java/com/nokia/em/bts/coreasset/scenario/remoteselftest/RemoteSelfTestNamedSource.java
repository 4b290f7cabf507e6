package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Listener of the self test request scenario ({@link RemoteSelfTestRequestScenario}).
 */
public interface RemoteSelfTestNamedSource {

	/** Called when the scenario starts. */
	void scenarioStarted();

	/** Called when the scenario has completed. */
	void reportCompleted();

	/**
	 * Called when the scenario failed.
	 * @param reason the failure reason
	 */
	void reportFailure(int reason);
}
