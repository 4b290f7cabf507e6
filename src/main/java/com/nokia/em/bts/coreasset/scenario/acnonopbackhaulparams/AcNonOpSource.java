/*
 * Receives the outcome of backhaul parameter reads and writes: the parameters on success, or an
 * int error code on failure.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Callback of the backhaul parameter scenarios.
 */
public interface AcNonOpSource
{
	void getParamsCompleted(AcNonOpBackhaulConfig params);

	void getParamsFailed(int errorCode);

	void setParamsCompleted(AcNonOpBackhaulConfig params);

	void setParamsFailed(int errorCode);
}
