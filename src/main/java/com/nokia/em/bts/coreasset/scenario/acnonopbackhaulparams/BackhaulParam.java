/*
 * Lists the backhaul settings a BTS exchange can carry; getNodeName gives the fixed text each
 * constant is paired with.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * The backhaul parameters, each with the name of its XML node.
 */
public enum BackhaulParam
{
	/**
	 * The IOMS, init SEGW and serving SEGW endpoints each come as IP address and FQDN pairs for a
	 * primary and a secondary server; the CMP server also has a port and a directory, and
	 * CA_SUBJECT_NAME stands alone.
	 */
	PRIMARY_IOMS_IP_ADDRESS("primaryIomsIpAddress"),
	PRIMARY_IOMS_FQDN("primaryIomsFqdn"),
	SECONDARY_IOMS_IP_ADDRESS("secondaryIomsIpAddress"),
	SECONDARY_IOMS_FQDN("secondaryIomsFqdn"),
	PRIMARY_INITSEGW_IP_ADDRESS("primaryInitSegwIpAddress"),
	PRIMARY_INITSEGW_FQDN("primaryInitSegwFqdn"),
	SECONDARY_INITSEGW_IP_ADDRESS("secondaryInitSegwIpAddress"),
	SECONDARY_INITSEGW_FQDN("secondaryInitSegwFqdn"),
	PRIMARY_SRVSEGW_IP_ADDRESS("primarySrvSegwIpAddress"),
	PRIMARY_SRVSEGW_FQDN("primarySrvSegwFqdn"),
	SECONDARY_SRVSEGW_IP_ADDRESS("secondarySrvSegwIpAddress"),
	SECONDARY_SRVSEGW_FQDN("secondarySrvSegwFqdn"),
	CMP_SERVER_IP_ADDRESS("cmpServerIpAddress"),
	CMP_SERVER_FQDN("cmpServerFqdn"),
	CMP_SERVER_PORT("cmpServerPort"),
	CMP_DIRECTORY("cmpDirectory"),
	CA_SUBJECT_NAME("caSubjectName");

	private final String nodeName;

	private BackhaulParam(String nodeName)
	{
		this.nodeName = nodeName;
	}

	public String getNodeName()
	{
		return nodeName;
	}
}
