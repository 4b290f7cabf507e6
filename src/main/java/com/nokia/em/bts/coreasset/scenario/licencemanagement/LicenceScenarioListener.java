/*
 * LicenceSource whose every method is empty, so anything reported to it is discarded. The
 * constructor ignores the scenario it receives and keeps no reference to it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Listener of an interrupted licence query: the results that still arrive are dropped.
 */
class LicenceScenarioListener implements LicenceSource {

	/**
	 * @param scenario the interrupted scenario
	 */
	LicenceScenarioListener(LicenceScenario scenario) {
	}

	public void reportLicences(Licence[] licences) {}

	public void reportStatus(int status) {}

	public void setStatus(String path, int status) {}

	public void transferStarted(String path) {}

	public void transferSucceeded(String path) {}

	public void transferRejected(String path) {}
}
