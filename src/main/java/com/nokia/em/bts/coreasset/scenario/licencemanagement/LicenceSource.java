package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Callback of the licence scenarios: the licence query ({@link LicenceScenario})
 * and the licence upload ({@link LicenceSender}).
 */
public interface LicenceSource {

	/** Passes the licences read from the BTS. */
	void reportLicences(Licence[] licences);

	/** Reports the status of the licence query. */
	void reportStatus(int status);

	/** Reports the status of the upload of the licence file at the path. */
	void setStatus(String path, int status);

	/** Reports that the BTS has started to fetch the licence file at the path. */
	void transferStarted(String path);

	/** Reports that the BTS has taken the licence file at the path. */
	void transferSucceeded(String path);

	/** Reports that the BTS has refused the licence file at the path. */
	void transferRejected(String path);
}
