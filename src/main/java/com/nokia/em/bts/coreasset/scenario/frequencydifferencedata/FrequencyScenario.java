/*
 * Package-private base of the frequency scenarios. It passes the connection to RequestScenario and
 * keeps the message target that each subclass reads in createRequest to address its request.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Base of the frequency scenarios that send one request to a target and report its result.
 */
abstract class FrequencyScenario extends RequestScenario
{
	BtsMessage.MessageTarget targetType;

	FrequencyScenario(BtsConnection conn, BtsMessage.MessageTarget targetType)
	{
		super(conn);
		this.targetType = targetType;
	}
}
