package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * Listener of the remote self test scenario ({@link RemoteSelfTestScenario}).
 */
public interface RemoteSelfTestInfo {

	/**
	 * Called with the items of the self test.
	 * @param items the items reported by the BTS
	 */
	void reportItems(List items);

	/**
	 * Called with the version read from a result file.
	 * @param extension the extension of the file
	 * @param version the version read from the file
	 */
	void reportVersion(String extension, String version);

	/** Called when the self test has completed. */
	void reportCompleted();

	/**
	 * Called when the self test failed.
	 * @param reason the failure reason
	 */
	void reportFailure(int reason);
}
