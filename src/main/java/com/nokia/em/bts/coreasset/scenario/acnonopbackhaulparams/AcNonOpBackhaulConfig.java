/*
 * Holds backhaul parameter values keyed by BackhaulParam, filled either from the direct child
 * elements of a DOM node or from a copied map. The getters, toXml and toXmlAlt all read through
 * getValue, so a parameter that was never set comes back as an empty string. Both serializers walk
 * the enum constants in declaration order and write each value between text built from that
 * constant's node name. Equality and hash code depend only on the parameter map.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AcNonOpBackhaulConfig
{
	/**
	 * Written only while a constructor runs; later reads go through getValue, which turns a
	 * missing key into "".
	 */
	private Map<BackhaulParam,String> params;
	/**
	 * Set only by the Node constructor, whose parsing is the only code that logs.
	 */
	private Logger log;

	/**
	 * Fills the shared string table that parseNode uses in its debug message and the serializers
	 * use for closing text.
	 */
	static
	{
		String[] decoded = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		strings = decoded;
	}

	// Reverses the XOR encoding of the string table.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		// Each character is XORed with one of five keys, picked by its position modulo 5, so
		// positions 0 and 5 use the same key.
		for(int i = 0; i < chars.length; i++)
		{
			switch(i % 5)
			{
			case 0:
				chars[i] ^= 32;
				break;
			case 1:
				chars[i] ^= 96;
				break;
			case 2:
				chars[i] ^= 89;
				break;
			case 3:
				chars[i] ^= 21;
				break;
			default:
				chars[i] ^= 53;
				break;
			}
		}
		return new String(chars).intern();
	}
	
	public Map<BackhaulParam, String> getParams() {
		return params;
	}

	/**
	 * Only the node's direct children are examined; deeper descendants are not parsed.
	 */
	public AcNonOpBackhaulConfig(Node root)
	{			
		log = Logger.getLogger(getClass());
		params = new HashMap<BackhaulParam, String>();
		parseChildren(root);
	}

	/**
	 * Entries are copied into a new HashMap, so later changes to the caller's map do not reach
	 * this object.
	 */
	public AcNonOpBackhaulConfig(Map<BackhaulParam,String> parameters)
	{
		params = new HashMap<BackhaulParam, String>();
		params.putAll(parameters);
	}
	
	private void parseChildren(Node root) {
		NodeList children = root.getChildNodes();
		for (int c = 0; c < children.getLength(); c++) {
			parseNode(children.item(c));
		}
	}
	
	/**
	 * The first enum constant whose node name matches wins, and only the text of the element's
	 * first child is stored. An element that appears twice keeps the later value, since put
	 * overwrites. Unknown names and elements with no child are logged at debug level and skipped.
	 */
	private void parseNode(Node node) {
		String nodeName = node.getNodeName();
		for(BackhaulParam param: BackhaulParam.values()) {
			if (nodeName.equals(param.getNodeName()) && node.getFirstChild() != null) {
				String paramValue = node.getFirstChild().getTextContent();
				params.put(param, paramValue);
				return;
			}
		}
		log.debug(strings[3] + nodeName);
	}
	
	public String getPrimaryIomsIpAddress() {
		return getValue(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS);
	}
	
	public String getPrimaryIomsFqdn() {
		return getValue(BackhaulParam.PRIMARY_IOMS_FQDN);
	}

	public String getSecondaryIomsIpAddress() {
		return getValue(BackhaulParam.SECONDARY_IOMS_IP_ADDRESS);
	}

	public String getSecondaryIomsFqdn() {
		return getValue(BackhaulParam.SECONDARY_IOMS_FQDN);
	}

	public String getPrimaryInitSegwIpAddress() {
		return getValue(BackhaulParam.PRIMARY_INITSEGW_IP_ADDRESS);
	}
	
	public String getPrimaryInitSegwFqdn() {
		return getValue(BackhaulParam.PRIMARY_INITSEGW_FQDN);
	}

	public String getSecondaryInitSegwIpAddress() {
		return getValue(BackhaulParam.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	public String getSecondaryInitSegwFqdn() {
		return getValue(BackhaulParam.SECONDARY_INITSEGW_FQDN);
	}

	public String getPrimarySrvSegwIpAddress() {
		return getValue(BackhaulParam.PRIMARY_SRVSEGW_IP_ADDRESS);
	}
	
	public String getPrimarySrvSegwFqdn() {
		return getValue(BackhaulParam.PRIMARY_SRVSEGW_FQDN);
	}

	public String getSecondarySrvSegwIpAddress() {
		return getValue(BackhaulParam.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	public String getSecondarySrvSegwFqdn() {
		return getValue(BackhaulParam.SECONDARY_SRVSEGW_FQDN);
	}

	public String getCmpServerIpAddress() {
		return getValue(BackhaulParam.CMP_SERVER_IP_ADDRESS);
	}
	
	public String getCmpServerFqdn() {
		return getValue(BackhaulParam.CMP_SERVER_FQDN);
	}
	
	public String getCmpServerPort() {
		return getValue(BackhaulParam.CMP_SERVER_PORT);
	}

	public String getCmpDirectory() {
		return getValue(BackhaulParam.CMP_DIRECTORY);
	}
	
	public String getCaSubjectName() {
		return getValue(BackhaulParam.CA_SUBJECT_NAME);
	}
	
	public String toXml() {
		StringBuilder sb = new StringBuilder();
	    String nodeName;
	    String value;
	    // Every constant is written, in declaration order, whatever order the input had; an unset
	    // parameter yields its tags around empty content.
	    for(BackhaulParam param: BackhaulParam.values()) {
	        nodeName = "" + param.getNodeName() + "";
	        sb.append(nodeName);
	        value = getValue(param);
	        sb.append(value);
	        nodeName = strings[0] + param.getNodeName() + "";
			sb.append(nodeName);
	    }
		return sb.toString();
	}

	/**
	 * Same walk as toXml; only the text around the node name that follows each value differs.
	 */
	public String toXmlAlt() {
		StringBuilder sb = new StringBuilder();
	    String nodeName;
	    String value;
	    for(BackhaulParam param: BackhaulParam.values()) {
	        nodeName = "" + param.getNodeName() + "";
	        sb.append(nodeName);
	        value = getValue(param);
	        sb.append(value);
	        nodeName = strings[2] + param.getNodeName() + strings[1];
			sb.append(nodeName);
	    }
		return sb.toString();
	}
	
	/**
	 * Null from the map becomes "", so callers never see null.
	 */
	private String getValue(BackhaulParam key)
	{
		String value = params.get(key);
		return value == null ? "" : value;
	}
	
	public boolean equals(Object ob)
	{
		if(ob == this)
			return true;
		if(!(ob instanceof AcNonOpBackhaulConfig))
			return false;
		AcNonOpBackhaulConfig other = (AcNonOpBackhaulConfig)ob;
		// Only the parameter maps are compared; the logger plays no part.
		return params.equals(other.params);
	}


	public int hashCode()
	{
		int result = 1;
		int prime = 541;
		// With the multiplier 541 and a start of 1, the result is 541 plus the map's hash, or 541
		// when params is null.
		result = prime * result + (params != null ? params.hashCode() : 0);
		return result;
	}


	public static boolean swapped;
	private static final String strings[];
}
