/*
 * Holds the settings of one piece of hardware as a mutable bean: a state plus eleven text fields.
 * Each field is written only through its own setter and is never read back in this class. Every
 * field stays null until its setter runs, and each setter stores null like any other value.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The configuration of a piece of hardware and its state.
 */
public class HwBinding {

	/**
	 * State of the hardware.
	 */
	public enum HwState {
		/**
		 * This is the only constant, so state is either ACTIVE or still null.
		 */
		ACTIVE
	}

	private HwState state;

	private String id;

	private String type;

	private String name;

	private String code;

	private String version;

	private String serial;

	private String model;

	private String revision;

	private String vendor;

	private String status;

	private String note;

	public void setState(HwState state) {
		this.state = state;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
