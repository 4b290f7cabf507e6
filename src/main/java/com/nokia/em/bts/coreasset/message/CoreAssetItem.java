/*
 * Holds the text fields that describe one core asset item, each set through its own setter. Every
 * value is kept as the String it was given, with no parsing or checks, and the class has no
 * getters.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * A core asset item of a {@link CoreAssetListMessage}.
 */
public class CoreAssetItem {

	private String identifier;

	private String label;

	private String description;

	private String version;

	private String type;

	/**
	 * The size is stored as text, so no unit, number format or range is enforced here.
	 */
	private String size;

	private String date;

	private String checksum;

	private String path;

	private String status;

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
